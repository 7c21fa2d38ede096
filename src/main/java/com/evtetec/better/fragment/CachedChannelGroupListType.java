/*
 * Subclasses TypeToken so getType() yields List<ChannelGroup>, letting ChannelFragment.onResume
 * rebuild cached channel groups with Gson.
 */
package com.evtetec.better.fragment;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.ChannelGroup;

import java.util.List;

class CachedChannelGroupListType extends TypeToken<List<ChannelGroup>>
{

    final ChannelFragment fragment;

    CachedChannelGroupListType(ChannelFragment channelfragment)
    {
        fragment = channelfragment;
    }
}
