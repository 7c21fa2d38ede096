// Plain stand-in for the WeChat message that reaches WechatHandlerActivity.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
