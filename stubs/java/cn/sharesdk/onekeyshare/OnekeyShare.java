/*
 * Stand-in for ShareSDK's one-key share sheet (the SDK is not available): collects the share
 * fields and show() hands title, text and link to the system share chooser (ACTION_SEND).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	private String title = "";
	private String titleUrl = "";
	private String text = "";
	private String imageUrl = "";
	private String url = "";
	private String comment = "";
	private String site = "";
	private String siteUrl = "";

	/** Authorisation through the platforms' own apps does not apply to the system chooser. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		StringBuilder body = new StringBuilder();
		if (text != null && text.length() > 0) {
			body.append(text);
		}
		String link = (url != null && url.length() > 0) ? url : titleUrl;
		if (link != null && link.length() > 0) {
			if (body.length() > 0) {
				body.append('\n');
			}
			body.append(link);
		}
		if (comment != null && comment.length() > 0) {
			body.append('\n').append(comment);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		Intent chooser = Intent.createChooser(send, site);
		if (!(context instanceof android.app.Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
