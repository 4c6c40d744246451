// Stand-in for the message SDK's goods model (com.taobao.message.datasdk.ext.model.Goods).
package com.taobao.message.datasdk.ext.model;

public class Goods {
    public String id;
    public String title;
    public String pic_url;
    public String price;
    public String sellCount;
}
