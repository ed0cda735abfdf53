// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): image share object.
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String imagePath;

    public WXImageObject(byte[] data) {
        imageData = data;
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    @Override
    public boolean checkArgs() {
        return (imageData != null && imageData.length > 0 && imageData.length <= 26214400)
                || (imagePath != null && imagePath.length() > 0);
    }
}
