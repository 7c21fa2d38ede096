/*
 * Callback that receives the string of the emoji face a user picked.
 */
package com.evtetec.better.widget.chat;

public interface FaceSelectListener
{

    void onFaceSelected(String s);
}
