/*
 * Unity player activity that bridges the game to the store SDK chosen by GameConst.ClientChannel:
 * HuaWeiManager for Huawei, Google sign-in and billing otherwise, plus Xsolla payments. Unity
 * calls the public methods, and results return as strings through u3dCallback or U3DApplication,
 * which use UnitySendMessage to reach the game object named in initForUnity. Before the player
 * starts, a patch version file is compared with the APK version, and patched native code is booted
 * when the patch is newer. The activity also drives the OBB expansion download and reports its
 * state and progress to Unity as pipe-separated strings.
 */
package com.pelvovex.gamelib.hxbb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Messenger;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.firebase.messaging.MessageForwardingService;
import com.pelvovex.gamecenter.OBBDownloaderService;
import com.pelvovex.gamecenter.googleplay.GoogleAuthUtils;
import com.pelvovex.gamecenter.googleplay.GoogleAuthUtils.ILoginListener;
import com.pelvovex.gamecenter.googleplay.billing.GoogleBillingUtils;
import com.pelvovex.gamecenter.googleplay.billing.GoogleBillingUtils.OnBillingInitListener;
import com.pelvovex.gamecenter.googleplay.billing.GoogleBillingUtils.OnBuDanListener;
import com.pelvovex.gamecenter.googleplay.billing.GoogleBillingUtils.OnConsumeResponseListener;
import com.pelvovex.gamecenter.googleplay.billing.GoogleBillingUtils.OnPurchaseFinishedListener;
import com.pelvovex.gamecenter.util.RomUtils;
import com.pelvovex.gamecenter.util.ScreenUtils;
import com.pelvovex.gamecenter.util.UnityCppBootUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xsolla.android.payments.XPayments;
import com.xsolla.android.payments.data.AccessToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Unity中使用 调用sdk
public class GameCustomActivity extends UnityPlayerActivity implements IDownloaderClient {
	public static final String TAG = "Unity3D";
	/**
	 * Target game object for every UnitySendMessage call. initForUnity overwrites it, so any
	 * callback sent before that call goes to this default name.
	 */
	public static String     U3D_BRIDGE_GAMEOBJECT_NAME = "(AndroidBridge)";
	
	public static final String  U3D_CALLBACK_ERR_MSG                      = "OnErrorMsg";
	public static final String  U3D_CALLBACK_API_LOGIN                    = "OnApiLogin"; 	   //华为登录-回调
	public static final String  U3D_CALLBACK_API_PAY_RESULT               = "OnApiPayResult"; //华为支付的结果，回调
	public static final String  U3D_CALLBACK_API_Pay_BUDAN				   = "OnApiBudan";     //华为补单支付结果，回调
	
	/**
	 * These are method names invoked on the Unity bridge object, so each one must match a receiver
	 * method name on the Unity side.
	 */
	public static final String  U3D_CALLBACK__GOOGLE_BILLING_INITED       = "OnGoogleBillingInited";
	public static final String  U3D_CALLBACK__GOOGLE_LOGIN_SUCCESS        = "OnGoogleSignInSuccess";
	public static final String  U3D_CALLBACK__GOOGLE_LOGIN_FAILURE        = "OnGoogleSiginFailure";
	public static final String  U3D_CALLBACK__GOOGLE_PURCHASE_SUCCESS     = "OnGooglePurchaseSuccess";
	public static final String  U3D_CALLBACK__GOOGLE_PURCHASE_FAILURE     = "OnGooglePurchaseFailure";
	public static final String  U3D_CALLBACK__GOOGLE_CONSUME_SUCCESS      = "OnGoogleConsumeSuccess";
	public static final String  U3D_CALLBACK__GOOGLE_CONSUME_FAILURE      = "OnGoogleConsumeFailure";	
	public static final String  U3D_CALLBACK__GOOGLE_QUERY_INVENTORY_FINISHED = "OnGoogleQueryInventoryFinished";
	public static final String  U3D_CALLBACK__GOOGLE_BUDAN                = "OnGoogleBuDan";
	
	public static final String  U3D_CALLBACK__OBB_INFO_CHANGE   		   = "OnObbInfoChange";
	
	public static final String  U3D_CALLBACK__XSCOLLA_PAY_RESULT          = "OnXscollaPayResult";
	
	/**
	 * Extra data from the last OnUnityPay call, echoed back by OnApiPayResult; a second pay
	 * started before the first result arrives overwrites it.
	 */
	public String pay_extra_data;
	
	public boolean in_producting = false;
    /**
     * Memoized result of getPatchDir; null until that method first runs.
     */
    private String _patch_dir_cache = null;
    public  String product_id;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The patched native boot runs before super.onCreate, which is where UnityPlayerActivity
		// builds its player.
		if(checkUpdate()){
			UnityCppBootUtils.boot(getPackageName(), getPatchDir());
		}

        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }

        // On Oppo or Vivo devices with a notch, the content's top padding grows by the status bar
        // height, e.g. 0 + 80 px = 80 px, and the decor background becomes transparent.
        if ((RomUtils.isOppo() && ScreenUtils.hasOppoNotch(this)) || (RomUtils.isVivo() && ScreenUtils.hasVivoNotch())) {
            View decorView = getWindow().getDecorView();
            decorView.setBackgroundColor(Color.TRANSPARENT);
            View content = decorView.findViewById(android.R.id.content);
            int stateBarHeight = ScreenUtils.getStatusBarHeight(this);
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop() + stateBarHeight, content.getPaddingRight(), content.getPaddingBottom());
        }
        	
        super.onCreate(savedInstanceState);

    	// Every channel other than Huawei takes the else branch, including Xsolla, so Google auth
    	// and billing listeners are registered for it as well.
    	if (GameConst.CLIENT_CHANNELL__HUA_WEI.equals(GameConst.ClientChannel)){
    			 HuaWeiManager.getInstance().onActivityCreate(savedInstanceState,this);
    	}else{
    		 GoogleAuthUtils.Init(this);
             
             // Only the listeners are registered here; GoogleBillingUtils.Init runs later from
             // initForUnity. Each listener turns its result into a Unity callback.
             GoogleBillingUtils.setOnPurchaseFinishedListener(new OnPurchaseFinishedListener () {	  
     			@Override
     			public void onPurchaseSuccess(Purchase purchase) {
     				Log.i(TAG, "onPurchaseSuccess:" + purchase.toString() );
     				u3dCallback(U3D_CALLBACK__GOOGLE_PURCHASE_SUCCESS, GoogleBillingUtils.toUnityString(purchase));
     			}
     			@Override
     			public void onPurchaseFail() {
     				Log.e(TAG, "googlePurchaseInApp onPurchaseFail ");
     				u3dCallback(U3D_CALLBACK__GOOGLE_PURCHASE_FAILURE, null);
     			}
             });
     		
     		GoogleBillingUtils.setOnConsumeResponseListener(new OnConsumeResponseListener(){
     			@Override
     			public void onConsumeSuccess(Purchase purchase) {
     				Log.e(TAG, "googleConsume onConsumeSuccess " + purchase.getOrderId());
     				u3dCallback(U3D_CALLBACK__GOOGLE_CONSUME_SUCCESS, GoogleBillingUtils.toUnityString(purchase));
     			}
     			@Override
     			public void onConsumeFail(Purchase purchase) {
     				Log.e(TAG, "googleConsume onConsumeFail " + purchase.getOrderId());
     				u3dCallback(U3D_CALLBACK__GOOGLE_CONSUME_FAILURE, GoogleBillingUtils.toUnityString(purchase));
     			}
     		});
     		
     		// Inventory query results are handled by mGotInventoryListener, which builds the JSON
     		// sent to Unity.
     		GoogleBillingUtils.setOnQueryInventoryListener(mGotInventoryListener);
     		
     		GoogleBillingUtils.setPurchaseHistoryResponseListener(new OnBuDanListener() {
     			
     			@Override
     			public void onBuDanInfo(String purchaseListStr) {
     				// The purchase list string is passed to Unity unchanged.
     				u3dCallback(U3D_CALLBACK__GOOGLE_BUDAN,purchaseListStr);
     			}
     		});
    	}
    }
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		// The stub exists only after FetchOBB found that a download is needed, so the reconnect on
		// resume and the disconnect on stop happen only in that case.
		if (null != mObbDownloaderClientStub) {
            mObbDownloaderClientStub.connect(this);
        }
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		if (null != mObbDownloaderClientStub) {
            mObbDownloaderClientStub.disconnect(this);
        }
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Forwards the new intent and its data to the messaging service.
        Intent serviceIntent = new Intent(this, MessageForwardingService.class);
        // The forwarding intent gets the RECEIVE action, and the extras and data of the incoming
        // intent are copied onto it.
        serviceIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
        serviceIntent.putExtras(intent);
        serviceIntent.setData(intent.getData());
        startService(serviceIntent);
    }
    
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Huawei passes every result to super first and then to the manager. Xsolla treats only
		// request code 1234567 as a payment result and sends its status text to Unity; other codes
		// fall to the last branch. There, Google sign-in gets the first look, and super runs only
		// for results it does not handle.
		if (GameConst.CLIENT_CHANNELL__HUA_WEI.equals(GameConst.ClientChannel)){
			super.onActivityResult(requestCode, resultCode, data);
			HuaWeiManager.getInstance().onActivityResult(requestCode, resultCode, data);
		}else if(GameConst.CLIENT_CHANNELL_XSOLLA_GAMES.equals(GameConst.ClientChannel) && requestCode == 1234567) {
			super.onActivityResult(requestCode, resultCode, data);
			XPayments.Status status = XPayments.Result.fromResultIntent(data).getStatus();
			Log.w(TAG, "xscolla的回调："+status.toString());
			u3dCallback(U3D_CALLBACK__XSCOLLA_PAY_RESULT, status.toString());
		}else{
			if ( ! GoogleAuthUtils.handleActivityResult(requestCode,resultCode,data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	// 读取补丁版本号并与APK版本号比较，补丁版本更高时返回true
	private boolean checkUpdate() {
		// 先检查补丁所在目录是否存在
        PackageManager pm = getApplicationContext().getPackageManager();
        // A missing patch_version.txt in the patch directory means there is no patch, so the
        // method returns false.
        String  patchVersionPath = getPatchDir() + File.separator + "patch_version.txt";
        File file = new File(patchVersionPath);
        if(!file.exists()){
        	return false;
        }
        
    	//获取APK版本号
    	String apkVersion = "0.0.0"; 
		try {
	        // versionName of the installed APK, e.g. "1.2.3"; a failed package lookup returns
	        // false.
	        PackageInfo info = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
	        apkVersion = info.versionName;
	        Log.w(TAG, "apkVersion:" + apkVersion);
        } catch (NameNotFoundException e) {
			e.printStackTrace();
			return false;
        }

        //获取补丁版本号
        String patchVersion = "0.0.0"; 
        try (FileReader fileReader = new FileReader(patchVersionPath); BufferedReader bufferedReader = new BufferedReader(fileReader)) {
            // Only the first line is read as the patch version. An empty file yields null, whose
            // trim below throws and is caught, so the method returns false.
            patchVersion = bufferedReader.readLine();
            Log.w(TAG, "patchVersion:" + patchVersion);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
        
    	//比较版本号大小，如果补丁版本号小于游戏apk版本号，返回false
        try {
        	// Dot-separated parts are compared as numbers from the left, over the shorter length.
        	// Against APK 1.2.3, patch 1.2.10 gives 10 > 3, which is true, and patch 1.1.9 gives 1
        	// < 2, which is false.
        	String[] versionSplit = apkVersion.trim().split("\\.");
	        String[] patchVersionSplit = patchVersion.trim().split("\\.");
	    	int last_index = versionSplit.length < patchVersionSplit.length ? versionSplit.length : patchVersionSplit.length;
	        for(int i = 0;i < last_index; i++){
	        	if(Integer.parseInt(patchVersionSplit[i]) == Integer.parseInt(versionSplit[i])){
	        		continue;
	        	}
	    		if(Integer.parseInt(patchVersionSplit[i]) > Integer.parseInt(versionSplit[i])){
	    			return true;
	    		}
	    		return false;
	        }
	        return patchVersionSplit.length > versionSplit.length ? true : false;
		} catch (Throwable e){
			e.printStackTrace();
			return false;
		}
    }
    
    public String getPatchDir(){
        // Once cached, the directory chosen on the first call stays fixed for this activity
        // instance.
        if(_patch_dir_cache != null){
            return _patch_dir_cache;
        }

        try{
            // The internal files directory is tried first, then the external files directory, then
            // a fixed internal path. Each choice gets "patch" appended, e.g. <filesDir>/patch.
            File file = getApplicationContext().getFilesDir();
            if(file != null){
                _patch_dir_cache = file.getPath() + File.separator + "patch";
                return _patch_dir_cache;
            }
        }catch(Throwable e){
            e.printStackTrace();
        }

        try{
            File file = getApplicationContext().getExternalFilesDir(null);
            if(file != null){
                _patch_dir_cache = file.getPath() + File.separator + "patch";
                return _patch_dir_cache;
            }
        }catch(Throwable e){
            e.printStackTrace();
        }

        // Last resort, used only when both lookups return null or throw.
        _patch_dir_cache = "/data/data/" + getPackageName() + "/files/patch";

        return _patch_dir_cache;
    }
    
    public String getArchAbi(){
        return UnityCppBootUtils.getArchAbi();
    }
    
    //=======================================================================================================//
    // 注意 >>>>>>>>>>>>>>>>>>>>> AndroidBridge类    <<<<<<<<<<<<<<<<<<<<<<
    //=======================================================================================================//

    //Unity3D调用
    public void initForUnity(String gameObject) {     	
    	Log.w(TAG, "initForUnity");
    	// Every later callback targets this name, so Unity must call this method before it expects
    	// any results.
    	U3D_BRIDGE_GAMEOBJECT_NAME = gameObject;
        if (GameConst.CLIENT_CHANNELL__HUA_WEI.equals(GameConst.ClientChannel)){
        	HuaWeiManager.getInstance().init();
        } else {
    		// Unity receives the billing init result as {"success":true,"message":"..."}; if
    		// building the JSON fails, it receives an empty string instead.
    		GoogleBillingUtils.Init(this,new OnBillingInitListener() {
    			@Override
    			public void onInited(boolean isSuccess, String resultStr) {	
    				String resultJsonStr="";
    		        try {
    		            JSONObject resultObj = new JSONObject();
    		            resultObj.put("success", isSuccess);
    		            resultObj.put("message", resultStr);
    		            resultJsonStr = resultObj.toString();
    		        } catch (JSONException e) {
    		        	Log.e(TAG,e.getStackTrace().toString());
    		        }
    		        u3dCallback(U3D_CALLBACK__GOOGLE_BILLING_INITED, resultJsonStr);
    			}
        	});
        }
    	Log.w(TAG, "initForUnity exit");
    }
    
    public void launchAppDetail(String packageName){
        Context ctx = getApplicationContext();
    	try {
    		// A null or empty package name returns without opening the store.
    		if (TextUtils.isEmpty(packageName))
                return;
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // 指定由Google Play商店打开
            intent.setPackage("com.android.vending");
            // NEW_TASK is required because the activity is started from the application context
            // rather than from this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
        	// Start failures, such as no store app being able to handle the intent, are only
        	// logged.
        	Log.e(TAG,e.getStackTrace().toString());
        }    
    }

    public void googleSignIn() {
    	Log.e(TAG,"googleSignIn");
    	// On success Unity gets JSON with id, token and email. On failure, or if building the JSON
    	// fails, the params reach Unity as an empty string through u3dCallback's null handling.
    	GoogleAuthUtils.doLogin(this, new ILoginListener() {
			@Override
			public void onLoginSuccess(GoogleSignInAccount account) {
				String jsonStr = null;
		        try {
		            JSONObject accountObj = new JSONObject();
		            accountObj.put("id", account.getId());
		            accountObj.put("token", account.getIdToken());
		            accountObj.put("email", account.getEmail());
		            jsonStr = accountObj.toString();
		        } catch (JSONException e) {
		        	Log.e(TAG,e.getStackTrace().toString());
		        }
		        Log.e(TAG,"googleLogin:" + account.getId());
		        u3dCallback(U3D_CALLBACK__GOOGLE_LOGIN_SUCCESS, jsonStr);  		
			}

			@Override
			public void onLoginFailure() {
				u3dCallback(U3D_CALLBACK__GOOGLE_LOGIN_FAILURE, null);
			}
		});
    }
    
    public void googleBuDan() {
    	Log.e(TAG,"googleBuDan");
    	// Results come back through the OnBuDanListener registered in onCreate.
    	GoogleBillingUtils.budanOwnedPurchases();
    }
    
    public void googlePurchaseInApp(String productId,String extraData) {
    	Log.e(TAG,"googlePurchaseInApp");
    	// The outcome arrives through the purchase listener registered in onCreate, not as a
    	// return value.
    	GoogleBillingUtils.purchaseInApp(this, productId, extraData);
    }
    
    public void googlePurchaseSubs(String productId,String extraData) {
    	Log.e(TAG,"googlePurchaseSubs");
    	GoogleBillingUtils.purchaseSubs(this, productId, null,extraData);
    }
    
    public void googleConsume(String productId,String extraData) {
    	Log.e(TAG,"googleConsume");
    	GoogleBillingUtils.consume(this,productId,extraData);
    }
    
    public void googleQueryInventory(boolean queryDetail, String skuJsonStr, String subJsonStr) {
    	Log.e(TAG,"googleQueryInventory");
    	List<String> skuList = null;
    	List<String> subList = null;
    	// Ids arrive pipe-separated, e.g. "gem_10|gem_50" becomes [gem_10, gem_50]. When
    	// queryDetail is false or the string is empty, the list stays null.
    	if (queryDetail && skuJsonStr != null && skuJsonStr.length() > 0) {	    
	    	String[] skuArr = skuJsonStr.split("\\|");
	    	skuList = new ArrayList<String>();
	    	for(String sku : skuArr) {
	    		skuList.add(sku);
	    	} 
    	}
    	
    	if (queryDetail && subJsonStr != null && subJsonStr.length() > 0) {	    
	    	String[] subArr = subJsonStr.split("\\|");
	    	subList = new ArrayList<String>();
	    	for(String sub : subArr) {
	    		subList.add(sub);
	    	}
    	}
    	// Results arrive asynchronously in mGotInventoryListener.
    	GoogleBillingUtils.queryInventory(queryDetail, skuList, subList);
    }
    
    public void requestHuaWeiProductInfos(  String productIds) {
        Log.e(TAG,"requestHuaWeiProductInfos:"+productIds);
    	HuaWeiManager.getInstance().requestProductInfos(productIds);
    }
    
    public void requestXscollaPay(String token, boolean isSandbox) {
    	// Request code 1234567 must match the code that onActivityResult checks for the Xsolla
    	// channel.
    	startActivityForResult(
				XPayments.createIntentBuilder(this)
						.accessToken(new AccessToken(token))
						.isSandbox(isSandbox)
						.build(),
				1234567);
	}
    
    public void restartApplication() {
		Log.d("Unity","========restart "+getPackageName());
		// A background thread restarts the app's launch intent with CLEAR_TOP and then kills this
		// process, while finish runs at once on the calling thread.
		new Thread() {
			@Override
			public void run() {
				Intent intent = getBaseContext().getPackageManager().
						getLaunchIntentForPackage(getBaseContext().getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				Process.killProcess(Process.myPid());
			}
		}.start();
		finish();
	}
    
    public void u3dCallback(String methodName, String params) {
    	// Null params become an empty string, so Unity always receives a string.
    	if (params == null) {
    		params = "";
    	}
    	Log.d(TAG, "u3dCallback, " + methodName + "," + params);
    	// The target is whichever name initForUnity stored last.
    	UnityPlayer.UnitySendMessage(U3D_BRIDGE_GAMEOBJECT_NAME, methodName, params);
    }
    
    public String getADID() {
		// Any of the three caught exceptions leaves idInfo null, so the method returns null
		// instead of throwing.
		AdvertisingIdClient.Info idInfo = null;
		try {
			idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
		} catch (IOException e) {
		} catch (GooglePlayServicesRepairableException e) {
		} catch (GooglePlayServicesNotAvailableException e) {
		}
		if (idInfo == null) {
			return null;
		}
		return idInfo.getId();
	}
    
    //Unity内部调用 即上面的 //Unity3D调用
    public void U3DApplication(String unityFunName, Object... objects) {
        // Arguments become a JSON object keyed by position, e.g. (true, "err") gives
        // {"0":true,"1":"err"}. If a JSON error occurs, whatever was added before it is still
        // sent.
        JSONObject jsonObject = new JSONObject();
        try {
            for (Integer i = 0; i < objects.length; i++) {
                jsonObject.put(i.toString(), objects[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(U3D_BRIDGE_GAMEOBJECT_NAME, unityFunName, jsonObject.toString());
    }
    
    ////////////////////////////////发送给Unity与在Unity中优化的//////////////////////
 // 给华为SDK执行的回调
    public void OnApiLogin(boolean succ, String errorMsg) {
        U3DApplication(U3D_CALLBACK_API_LOGIN, succ, errorMsg);
    }

    public void OnApiPayResult(boolean succ, int code, String productId, String orderId) {
        // Unity reads index 0 as succ, 1 as code, 2 as pay_extra_data, 3 as productId and 4 as
        // orderId.
        U3DApplication(U3D_CALLBACK_API_PAY_RESULT, succ, code, pay_extra_data, productId, orderId);
    }
    
    
    public void OnApiBudan(Object... objects) {
        // The Object[] is used as the varargs array itself, so its elements keep their own indices
        // instead of nesting under "0".
        U3DApplication(U3D_CALLBACK_API_Pay_BUDAN, objects);
    }

    public void OnErrorMsg(int e) {
        // Sent as {"0":e}.
        U3DApplication(U3D_CALLBACK_ERR_MSG, e);
    }
    
    public String getApplicationMetaData(String key) {
		String value = null;
		try {
			// A missing key returns null. If the app has no meta-data, the null bundle throws, the
			// Throwable is caught, and the result is also null.
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(),PackageManager.GET_META_DATA);
			value = appInfo.metaData.getString(key, null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return value;
	}
    
    //Unity 外部调
    public void OnUnityLogin() {
        HuaWeiManager.getInstance().signIn();
    }

    public void OnUnityPay(String productId, String extendedData) {
        // Stored before the purchase starts so that OnApiPayResult can echo it later.
        pay_extra_data = extendedData;
        HuaWeiManager.getInstance().Purachse(productId);
    }

    public void OnUnityBuDan() {
    	// Errors from the Huawei make-up-order call are caught and logged here, unlike the other
    	// Huawei entry points.
    	try { 
    	    HuaWeiManager.getInstance().BuDan();
        } catch (Throwable e) {
        	e.printStackTrace();
        }
    }

    public void OnUnityTransactionSuccess(String message) {
        HuaWeiManager.getInstance().OnTransactionSuccess(message);
    }
    
    /**
     * Client stub created by FetchOBB; null until a download is found to be needed.
     */
    private IStub mObbDownloaderClientStub;    
    /**
     * Proxy to the download service, set in onServiceConnected.
     */
    private IDownloaderService mObbRemoteService;
    /**
     * Last state passed to onDownloadStateChanged, reused to label progress reports.
     */
    private int mObbState;
    public void FetchOBB() {
        try {
            // Tapping the download notification relaunches this activity as the launcher task.
            Intent notifyIntent = new Intent(this, getClass());
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            notifyIntent.setAction(Intent.ACTION_MAIN);
            notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent, OBBDownloaderService.class);
            // When a download is required, the stub is created, Unity receives STATE_CONNECTING,
            // and the stub connects; the return skips the failure report below.
            if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                mObbDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, OBBDownloaderService.class);
                onDownloadStateChanged(IDownloaderClient.STATE_CONNECTING);
                if (null != mObbDownloaderClientStub) {
                    mObbDownloaderClientStub.connect(this);
                }
                return;
            }
        } catch (NameNotFoundException e) {
            Log.e(TAG, "Cannot find own package! MAYDAY!");
            e.printStackTrace();
        }
        // Reached when no download is required or the package lookup fails; both cases report
        // STATE_FAILED to Unity.
        onDownloadStateChanged(IDownloaderClient.STATE_FAILED);
    }
    
    public void ContinueDownloadObb() {
        // Does nothing until onServiceConnected has set the proxy.
        if (null == mObbRemoteService) {
            return;
        }
        // Cellular downloads are allowed before the service is asked to resume.
        mObbRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
        mObbRemoteService.requestContinueDownload();
    }
    
    @Override
	public void onServiceConnected(Messenger m) {
        // Wraps the service messenger, allows cellular downloads, and registers this client's
        // messenger with the service; the stub from FetchOBB must already exist.
        mObbRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mObbRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
        mObbRemoteService.onClientUpdated(mObbDownloaderClientStub.getMessenger());
    }
    
    @Override
    public void onDownloadStateChanged(int newState) {
        // Stored first so that later progress reports carry this state.
        mObbState = newState;
        // Completion disconnects the client and opens OBBDownloaderActivity without notifying
        // Unity. Every other state goes to Unity through ResultObbInfo.
        if (newState == IDownloaderClient.STATE_COMPLETED) {
        	
        	if ( null != mObbDownloaderClientStub) {
        		mObbDownloaderClientStub.disconnect(this);
        	}
        	
        	// 数据包下载提示界面
        	Intent intent = new Intent(this, OBBDownloaderActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            return;
        }
        
        ResultObbInfo(newState, null);        
    }
    
    // 每5秒检查一次OBB文件是否存在，存在后通知Unity
    private void _DelayCheckObbImpl(){
        String path = Environment.getExternalStorageDirectory().getPath() + "/Android/obb/" + getPackageName() + "/main.107."+getPackageName()+".obb";                
        Log.e(TAG, path);
        File obb_file = new File(path);
        Log.e(TAG, path + (obb_file.exists() ? " exists" : " not exists"));
        if(!obb_file.exists()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                	_DelayCheckObbImpl();
                }
            }, 5000);
            return;
        }else{
        	ResultObbInfo(IDownloaderClient.STATE_COMPLETED, null);
        }    	
    }
    
    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        // Progress is labelled with the last state seen, not with a state carried in the progress
        // info.
        ResultObbInfo(mObbState, progress);
    }

    public void ResultObbInfo(int status, DownloadProgressInfo progress) {
    	// Unity receives either "s" alone or "s|total|done|remaining|speed", e.g.
    	// "s|1000|250|60000|12.5" when progress is given.
    	String info = "" + status;
        if (progress != null) {
        	info += "|" + progress.mOverallTotal + "|" + progress.mOverallProgress + "|" + progress.mTimeRemaining + "|" + progress.mCurrentSpeed;
        }
        u3dCallback(U3D_CALLBACK__OBB_INFO_CHANGE, info);
    }

   
	// 创建查监听器
    private SkuDetailsResponseListener mGotInventoryListener = new SkuDetailsResponseListener(){
		@Override
		public void onSkuDetailsResponse(BillingResult result,
				List<SkuDetails> skuDetailsList) {
			Log.d(TAG, "Query inventory finished.");
			String jsonStr = null;
	        try {
	            boolean success = ( result.getResponseCode() == BillingClient.BillingResponseCode.OK);
	            JSONObject resultObj = new JSONObject();
	            resultObj.put("success", success);
	            resultObj.put("message", result.getDebugMessage());
	            JSONArray purchaseArr = new JSONArray();
	            if (success) {
	            	JSONArray priceArr = new JSONArray();
	            	// An empty detail list still yields an empty price_list on success.
	            	if(skuDetailsList.size() > 0)
	            	{
	            		for (SkuDetails skuDetails : skuDetailsList) {
	            			JSONObject priceObj = new JSONObject();
	            			priceObj.put("id", skuDetails.getSku());
	            			priceObj.put("price", skuDetails.getPriceAmountMicros());
	            			priceObj.put("price_text", skuDetails.getPrice());
	            			priceArr.put(priceObj);
	            		}
	            	}
	            	else
	            	{
	            		Log.i(TAG, "skuDetailsList is empty.");
	            	}
	            	resultObj.put("price_list", priceArr);
	            }  
	            resultObj.put("purchase", purchaseArr);
	            jsonStr = resultObj.toString();
	        } catch (JSONException e) {
	        	Log.e(TAG,e.getStackTrace().toString());
	        }
	        // A JSON error leaves jsonStr null, which is sent as an empty string.
	        u3dCallback(U3D_CALLBACK__GOOGLE_QUERY_INVENTORY_FINISHED, jsonStr);
		}
    };
}
