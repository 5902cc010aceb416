/*
 * Holds one purchase order as public fields set once by the constructor; the payment task in
 * Sdk91Engine reads them to build the purchase request it submits.
 */
package com.norlerio.meiwei91.sdk91;

public class OrderInfo 
{
	public String mOrderID;
	public int mGoodsID;
	public int mGoodsCount;
	public String mGoodsName;
	public float mGoodsPrice;
	public float mGoodsOrgPric;
	
	public OrderInfo(String orderId, int GoodsID, String GoodsName, int GoodsCount, float goodsPrice, float goodsOrgPric)
	{
		mOrderID = orderId;
		mGoodsID = GoodsID;
		mGoodsName = GoodsName;
		mGoodsCount = GoodsCount;
		mGoodsPrice = goodsPrice;
		mGoodsOrgPric = goodsOrgPric;
	}
}
