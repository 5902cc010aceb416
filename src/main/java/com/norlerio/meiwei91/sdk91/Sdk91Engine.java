/*
 * Runs the NdCommplatform SDK steps (initialisation, login, payment and logout) as Runnables
 * posted to the AppEngine handler. Results go to native code through MainActivity's static
 * callbacks, or to the handler as messages. A single shared instance holds the Context set by init
 * and the data passed with the last accepted task. runTskById stores that data and posts the
 * matching Runnable, which reads both fields only when it runs. init must be given an Activity
 * before the init task runs, and reset releases the init listener and clears both fields.
 */
package com.norlerio.meiwei91.sdk91;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.norlerio.meiwei91.MainActivity;
import com.norlerio.meiwei91.engine.AppEngine;
import com.norlerio.meiwei91.engine.MwMsgHandler;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdLoginStatus;

public class Sdk91Engine 
{
	/**
	 * Task ids accepted by runTskById; any other id posts nothing and leaves the cached data
	 * unchanged.
	 */
	public static final int TASK_INIT91SDK = 0;
	public static final int TASK_LOGIN91 = 1;
	public static final int TASK_RECHARGE91 = 2;
	public static final int TASK_LOGOUT = 3;
	
	/**
	 * Application id and key handed to NdAppInfo when the init task runs.
	 */
	public static final int appID_91Bean = 0;
	public static final String appKEY_91Bean = "YOUR_APP_KEY";
	/**
	 * Data supplied with the most recently accepted task. The payment task expects an OrderInfo
	 * here and casts it when it runs, so a task accepted before that Runnable runs replaces the
	 * order it will see.
	 */
	private Object dataCache = null;
	
	private static Sdk91Engine mInstance = null;
	/**
	 * Kept so that reset can call destroy on the listener created by the init task.
	 */
	private OnInitCompleteListener mOnInitCompleteListener = null;
	
	private Context mContext = null;
	
	private Sdk91Engine(){}
	
	/**
	 * Lazily creates the single instance under a lock on the class, so concurrent first calls
	 * still get the same object.
	 */
	public static Sdk91Engine getInstance()
	{
		synchronized (Sdk91Engine.class)
		{
			if(mInstance == null)
				mInstance = new Sdk91Engine();
		}
		
		return mInstance;
	}
	
	/**
	 * Only stores the context and always returns true. The tasks later use it for SDK calls and
	 * toasts, and the init task casts it to Activity, so it must be an Activity by then.
	 */
	public boolean init(Context ctx)
	{
		mContext = ctx;
		return true;
	}
	
	/**
	 * Clears the cached data and context and destroys the init listener if one was created; tasks
	 * run afterwards would see a null context.
	 */
	public void reset()
	{
		dataCache = null;
		if(mOnInitCompleteListener != null)
			mOnInitCompleteListener.destroy();
		
		mContext = null;
	}
	
	/**
	 * Builds the Runnable for tskId. Only when one exists does it store data in dataCache and post
	 * the Runnable to the AppEngine handler, so the SDK call happens later on that handler's
	 * thread rather than inside this call. Example: runTskById(TASK_RECHARGE91, order) caches
	 * order and posts the payment Runnable.
	 */
	public void runTskById(int tskId, Object data)
	{
		Runnable run = null;
		
		switch (tskId) 
		{
		case TASK_INIT91SDK:
		{
			run = new Runnable() 
			{	
				@Override
				public void run() 
				{
					mOnInitCompleteListener = new OnInitCompleteListener() 
					{ //初始化SDK的回调函数
						@Override
		    			protected void onComplete(int flag) 
		    			{
		    				// If the handler is missing, the init result is dropped and no message
		    				// is sent.
		    				MwMsgHandler handler = AppEngine.sharedInstance().getHandler();
		    				
		    				if(handler != null)
		    				{
		    					switch (flag) 
		    					{
				    				// On success the screen orientation is set before
				    				// MSG_91INIT_OK is sent; any non-zero flag sends
				    				// MSG_FORCE_CLOSE instead.
				    				case 0: //初始化成功
				    				{
				    					NdCommplatform.getInstance().ndSetScreenOrientation(4);
				    					handler.sendEmptyMessage(MwMsgHandler.MSG_91INIT_OK);
				    					break;
				    				}
				    				default: //初始化失败
				    				{
				    					handler.sendEmptyMessage(MwMsgHandler.MSG_FORCE_CLOSE);
				    				}
		    					}
		    				}
		    			}
		    		};
		    		
		    		// 创建AppInfo对象，并设置AppId和AppKey
			    	NdAppInfo appInfo =new NdAppInfo();
			    	appInfo.setCtx(mContext);
			    	appInfo.setAppId(appID_91Bean);
			    	appInfo.setAppKey(appKEY_91Bean);
			    	appInfo.setNdVersionCheckStatus(1); // 设置初始化时的版本更新提示方式

			    	// 调用初始化接口，必须用Activity对象来初始化
			    	NdCommplatform.getInstance().ndInit((Activity)mContext, appInfo, mOnInitCompleteListener);
				}
			};
			
			break;
		}
		case TASK_LOGIN91: //用户登录91sdk
		{
			run = new Runnable() 
			{
				@Override
				public void run() 
				{
					// MSG_LOADING is sent before login starts. MSG_LOADING_HIDE is sent when
					// login finishes, whatever the result.
					AppEngine.sharedInstance().getHandler().sendEmptyMessage(MwMsgHandler.MSG_LOADING);
		    		NdCommplatform.getInstance().ndLogin(mContext, new NdMiscCallbackListener.OnLoginProcessListener() 
					{
						@Override
						public void finishLoginProcess(int code) 
						{
							AppEngine.sharedInstance().getHandler().sendEmptyMessage(MwMsgHandler.MSG_LOADING_HIDE);
							
						    String msg = "";
						    // Native code hears of every result except code 0 without an account
						    // login, where only a toast is shown. An account login reports
						    // nativeLoginSuccess(1), while codes -31 and -12 and any unlisted code
						    // report nativeLoginSuccess(0).
						    switch (code) 
						    {
								case -31: //游客转正
								{
									msg = "ND_COM_GUEST_OFFICIAL_SUCCESS";
									MainActivity.nativeLoginSuccess(0);
								} 
								break;
								case 0: //登录成功
								{
					    			if(NdCommplatform.getInstance().ndGetLoginStatus() == NdLoginStatus.AccountLogin) 
					    			{
					    				msg = "91帐号登录成功";
					    				// The uin and session id are sent to native code before
					    				// the success flag.
					    				MainActivity.nativeIdSuccess(NdCommplatform.getInstance().getLoginUin());
					    				MainActivity.nativeKeySuccess(NdCommplatform.getInstance().getSessionId());
					    				MainActivity.nativeLoginSuccess(1); 
					    			} 
					    			else if (NdCommplatform.getInstance().ndGetLoginStatus() == NdLoginStatus.GuestLogin) 
					    			{
					    				msg = "游客登录成功";
					    			}
								}
								break;
								case -12: //取消帐号登录
								{
									msg = "取消帐号登录";
									MainActivity.nativeLoginSuccess(0);
								}
								break;
								default:
								{
									msg = "登录失败，错误代码" + code;
									MainActivity.nativeLoginSuccess(0);
								}
							}
						    
						    // A toast is shown for every code; for code 0 with neither login
						    // status, msg stays empty.
						    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			};
			
			break;
		}
		case TASK_RECHARGE91:
		{
			run = new Runnable() 
			{
				@Override
				public void run() 
				{
	    			// Payment needs an account login. With no login, or with a guest login, only a
	    			// toast is shown and nativeRechargeClose is not called.
	    			NdLoginStatus currLoginStatus = NdCommplatform.getInstance().ndGetLoginStatus();
	    			if (currLoginStatus == NdLoginStatus.NotLogin)
	    			{ //支付前必须登录
	    				Toast.makeText(mContext, "请登录", Toast.LENGTH_SHORT).show();
	    			}
	    			else 
	    			{
	    				if (currLoginStatus == NdLoginStatus.GuestLogin) 
	    				{
	    					Toast.makeText(mContext, "游客身份登录无法使用支付功能", Toast.LENGTH_SHORT).show();
	    				} 
	    				else if (currLoginStatus == NdLoginStatus.AccountLogin) 
	    				{
	    					int aError = -1;
	    					
	    					OrderInfo order = (OrderInfo)dataCache;
	    					
	    					// Without a cached order the task returns with no toast and no native
	    					// callback.
	    					if(order == null) return;
	    					
	    					NdBuyInfo buyInfo =new NdBuyInfo();
	    					buyInfo.setSerial(order.mOrderID); // 商户支付流水号
	    					// The numeric goods id is sent as a string, e.g. 12 becomes "12".
	    					buyInfo.setProductId(order.mGoodsID + ""); //商户的购買產品id
	    					buyInfo.setProductName(order.mGoodsName); //商户的購買產品名
	    					buyInfo.setProductPrice(order.mGoodsPrice); //商户的購買產品價格
	    					buyInfo.setProductOrginalPrice(order.mGoodsOrgPric); //商户的購買產品原（門市）價格
	    			        buyInfo.setCount(order.mGoodsCount); //購買數量
	    			        buyInfo.setPayDescription("gamezoon1"); //支付描述
	    			        aError = NdCommplatform.getInstance().ndUniPayAsyn(buyInfo, mContext, new NdMiscCallbackListener.OnPayProcessListener() 
	    			        {
	    			        	@Override
	    			        	public void finishPayProcess(int code) 
	    			        	{
	    			        		boolean rechargeSucc = false;
	    			        		
	    			        		// Codes 0 and -6004 count as success, while -18004, -18003,
	    			        		// -4004 and any other code count as failure. After the toast,
	    			        		// nativeRechargeClose receives 1 or 0 accordingly.
	    			        		switch (code)
	    			        		{
	    			        			case -18004:
	    			        			{ //购买时取消购买
	    			        				Toast.makeText(mContext, "取消购买", Toast.LENGTH_SHORT).show();
	    			        				break;
	    			        			}
	    			        			case 0:
	    			        			{ //购买成功
	    			        				rechargeSucc = true;
	    			        				Toast.makeText(mContext, "购买成功", Toast.LENGTH_SHORT).show();
	    			        				break;
	    			        			}
	    			        			case -18003:
	    			        			{ //购买失败
	    			        				Toast.makeText(mContext, "购买失败", Toast.LENGTH_SHORT).show();
	    			        				break;
	    			        			}
	    			        			case -4004:
	    			        			{ // 订单已提交
	    			        				Toast.makeText(mContext, "订单已提交", Toast.LENGTH_SHORT).show();
	    			        				break;
	    			        			}
	    			        			case -6004:
	    			        			{ // 订单已提交，充值短信已发送
	    			        				rechargeSucc = true;
	    			        				Toast.makeText(mContext, "订单已提交，充值短信已发送", Toast.LENGTH_SHORT).show();
	    			        				break;
	    			        			}
	    			        			default:
	    			        			{
	    			        				Toast.makeText(mContext, "购买失败", Toast.LENGTH_SHORT).show();
	    			        				break;
	    			        			}
	    			        		}
	    			        		
	    			        		MainActivity.nativeRechargeClose(rechargeSucc ? 1 : 0);
	    			        	}
	    			        });
	    			        
	    			        // aError starts at -1 but always takes ndUniPayAsyn's return value. A
	    			        // non-zero value is only shown as a toast, and native code is not told
	    			        // here.
	    			        if (aError != 0) 
	    			        {
	    			        	Toast.makeText(mContext, "您输入参数有错，无法提交购买请求", Toast.LENGTH_SHORT).show();
	    			        }
	    				}
	    			}
				}
			};
			
			break;
		}
		case TASK_LOGOUT:
			
			run = new Runnable()
			{
				@Override
				public void run() 
				{
					NdCommplatform.getInstance().ndLogout(0, mContext);
				}
			};
		default:
			break;
		}
		
		if(run != null)
		{
			dataCache = data;
			AppEngine.sharedInstance().getHandler().post(run);
		}
	}
}
