/*
 * Routes the chat input's photo dialog: row 0 opens the camera and row 1 the gallery, both through
 * the tool box. Each of these rows then logs one of two event names, chosen by chatType 1 or 2.
 * Other chat types and other rows log nothing.
 */
package com.evtetec.better.widget.chat;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.widget.OnDialogItemClickListener;
import com.umeng.analytics.MobclickAgent;

class ChatInputPickerItemListener implements OnDialogItemClickListener
{
    ChatInputPickerItemListener(ChatInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onDialogItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Dismissed first, so even an unknown row closes the dialog.
        toolBox.dialog.dismiss();
        switch (position)
        {
        case 0:
            toolBox.openCamera();
            if (toolBox.chatType == 1)
            {
                MobclickAgent.onEvent(toolBox.context, "chat_box_camera");
                break;
            }
            if (toolBox.chatType == 2)
                MobclickAgent.onEvent(toolBox.context, "grp_chat_box_camera");
            break;

        case 1:
            toolBox.openGallery();
            if (toolBox.chatType == 1)
            {
                MobclickAgent.onEvent(toolBox.context, "chat_box_pic_lib");
                break;
            }
            if (toolBox.chatType == 2)
                MobclickAgent.onEvent(toolBox.context, "grp_chat_box_pic_lib");
            break;

        default:
            break;
        }
    }

    final ChatInputToolBox toolBox;
}
