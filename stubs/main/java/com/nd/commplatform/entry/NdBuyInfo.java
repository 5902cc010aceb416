// Stand-in for the platform SDK's buy request (the SDK is not ours).
package com.nd.commplatform.entry;

public class NdBuyInfo {
	private String mSerial;
	private String mProductId;
	private String mProductName;
	private float mProductPrice;
	private float mProductOrginalPrice;
	private int mCount;
	private String mPayDescription;

	public void setSerial(String serial) {
		mSerial = serial;
	}

	public String getSerial() {
		return mSerial;
	}

	public void setProductId(String productId) {
		mProductId = productId;
	}

	public void setProductName(String productName) {
		mProductName = productName;
	}

	public void setProductPrice(float price) {
		mProductPrice = price;
	}

	public void setProductOrginalPrice(float price) {
		mProductOrginalPrice = price;
	}

	public void setCount(int count) {
		mCount = count;
	}

	public int getCount() {
		return mCount;
	}

	public void setPayDescription(String description) {
		mPayDescription = description;
	}
}
