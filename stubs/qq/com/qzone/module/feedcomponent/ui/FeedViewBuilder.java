/* Host app stand-in: the qzone plugin's feed view builder; setFeedViewData fills a view with a feed. */
package com.qzone.module.feedcomponent.ui;

import android.content.Context;

import com.qzone.proxy.feedcomponent.model.BusinessFeedData;
import com.qzone.proxy.feedcomponent.ui.AbsFeedView;

public class FeedViewBuilder {
    public static void setFeedViewData(Context context, AbsFeedView view, BusinessFeedData data, boolean first, boolean last) {
        view.setTag(data);
    }
}
