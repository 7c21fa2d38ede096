/*
 * Subclasses TypeToken so getType() yields List<ChannelGroup>, used when
 * ChannelFragment.handleResponse parses the server's data array with Gson.
 */
package com.evtetec.better.fragment;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.ChannelGroup;

import java.util.List;

class RemoteChannelGroupListType extends TypeToken<List<ChannelGroup>>
{

    final ChannelFragment fragment;

    RemoteChannelGroupListType(ChannelFragment channelfragment)
    {
        fragment = channelfragment;
    }
}
