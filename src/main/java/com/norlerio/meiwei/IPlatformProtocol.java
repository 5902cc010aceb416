/*
 * Declares the platform operations a game activity must provide: SDK setup, login, purchase of
 * goods by order, version download, and showing or hiding the floating toolbar.
 */
package com.norlerio.meiwei;

//平台接口
public interface IPlatformProtocol {
	public static String PACKAGE_NAME = "com.norlerio.meiwei";    //包名

	void initSDK();  // 初始化平台账号sdk
	void login();    // 登陆   
	void recharge(String orderId, int GoodsID, String GoodsName, int GoodsCount, float goodsPrice, float goodsOrgPric);  //充值商品
	void downLoadVersion(String strURL, int nVersionCode);  //检测资源更新  
	void showToolBar();  //显示悬浮条
	void hideToolBar();  //隐藏悬浮条
};
