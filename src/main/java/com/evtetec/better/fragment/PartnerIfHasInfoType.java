/*
 * Subclasses TypeToken so getType() yields PartnerIfHasInfo for DiscoverFragment's Gson parse of
 * the partner reply.
 */
package com.evtetec.better.fragment;

import com.google.gson.reflect.TypeToken;
import com.evtetec.better.model.PartnerIfHasInfo;

class PartnerIfHasInfoType extends TypeToken<PartnerIfHasInfo>
{

    final DiscoverFragment fragment;

    PartnerIfHasInfoType(DiscoverFragment discoverfragment)
    {
        fragment = discoverfragment;
    }
}
