/* Stand-in for ShareSDK (not served here), called members only: show() opens Android's share sheet (ACTION_SEND chooser) with the title, the text and the link. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private String title;
    private String text;
    private String url;

    /** Sign-in with the platforms' apps is ShareSDK's; the share sheet has none. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * setTitleUrl, setImageUrl, setSite and setSiteUrl drop their argument here; ShareSDK's
     * OnekeyShare keeps each for the share.
     */
    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    /** The share sheet reports no result, so the listener is never called. */
    public void setCallback(PlatformActionListener callback) {
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        context.startActivity(Intent.createChooser(send, title));
    }
}
