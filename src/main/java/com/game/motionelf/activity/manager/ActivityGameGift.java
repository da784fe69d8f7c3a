/*
 * Shows the gift package for one game, chosen by the "id" intent extra: title, deadline,
 * description and fifteen claim rows. On create it takes a GiftInfo from GameDataManager's cache
 * when one is stored under the game id. Otherwise it sends a Volley request, and
 * handleGiftResponse parses the JSON reply into gift, caches it and reports to responseHandler
 * with message 0, 1 or 2. A claim click records currentGift. Logged-in users go straight to
 * ActivityGameGiftRedeemCode; others log in first, and onActivityResult opens the code screen for
 * currentGift when login returns RESULT_OK.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.volley.toolbox.JsonObjectRequest;
import com.common.util.ApiUrls;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVItemContainer;
import com.tormeren.common.TVTextView;
import com.tormeren.login.TormerenLogin;
import com.tormeren.login.support.AccountSession;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.model.GiftInfo;
import com.game.motionelf.model.GiftItem;
import com.game.motionelf.net.VolleyCore;
import com.game.motionelf.user.UserInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGameGift extends ActivityBase {


    /**
     * Parsed or cached gift data, null until parseGift or the cache lookup in onCreate fills it;
     * showGift falls back to the error panel while it is null.
     */
    private GiftInfo gift;
    /**
     * Binds gift items to the fifteen row containers handed over in initViews.
     */
    private GiftListBinder giftAdapter;
    /**
     * Game id from the intent, defaulting to 0; it is both the request parameter and the cache
     * key.
     */
    private int gameId;

    private TVTextView titleText,deadlineText,instructionText;

    /**
     * Looked up from the same view id as loadingView.
     */
    ProgressBar loadingBar;

    View rootLayout;
    private View contentLayout,errorLayout;

    private View loadingView;
    private TVTextView errorText;
  
    /**
     * errCode 2 (server err 1) selects the "no gifts" text; every other code shows the generic
     * load-failure text.
     */
    public void showError(int errCode) {
        // Hides the content and loading views so only the error panel shows.
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        String errDesc = "获取游戏礼包失败！";
        if(errCode == 2) errDesc = "亲，没有礼包哟!";
        errorText.setText(errDesc);
    }

    public void handleGiftResponse(JSONObject jsonObj) {
        try {
			// A reply without "err" or "action" throws JSONException, which the catch below
			// prints, so no handler message is sent.
			int errCode = jsonObj.getInt("err") ;
			if(errCode == 0) {
				String action = jsonObj.getString("action") ;
				boolean parseSuccess  = false;
				// Only the "get_game_gift" action is parsed; any other action counts as failure
				// (message 1).
				if(action.equals("get_game_gift")){
					parseSuccess = parseGift(jsonObj);
					if (parseSuccess) {				
						// 将信息插入缓存
						GameDataManager.getInstance().putItemInfo(gift);
						responseHandler.sendEmptyMessage(0);
					} else {
						responseHandler.sendEmptyMessage(1);
					} 
				}else{
					responseHandler.sendEmptyMessage(1);				
				}				
			
			} else if(errCode == 1){
				responseHandler.sendEmptyMessage(2);
			}  else {
				responseHandler.sendEmptyMessage(1);				
			}    
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  
    public void showGift() {				
    	if (gift != null) {             
            titleText.setText(gift.getTitle());
            deadlineText.setText(gift.getDate());                   
            String desc = gift.getDescription()+"\n \n \n";
            instructionText.setText(desc);            
            // Passes the parsed items to the binder, which fills the row containers.
            giftAdapter.setItems(gift.getGiftItems());
            
            contentLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        } else {
            // Without gift data the error panel keeps whatever text it already has, since only
            // showError sets it.
            contentLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The giftId argument is not used; the extra sent is the id of currentGift, which
     * GiftClickListener sets before this runs. Nothing happens when the user is not logged in.
     */
    private void launchRedeemCode(int giftId) {
		boolean isLogin = AccountSession.getInstance().isLoggedIn();
		if(isLogin) {
			Intent it = new Intent(this,
					ActivityGameGiftRedeemCode.class);
			it.putExtra("gift_id", currentGift.getGiftId());
			it.putExtra("game_id", gameId);
			it.putExtra("user_id", AccountSession.getInstance().getUid());
			this.startActivity(it);
		} 		
    }
    
   
    public void onGetGiftClicked(int gifId) {
        boolean isLogin = AccountSession.getInstance().isLoggedIn();
        if(isLogin) {
        	launchRedeemCode(gifId);
        } else {
        	// 未登录去登陆 
        	this.startLogin();
        }
    }

    /**
     * Set by GiftClickListener from the clicked row; read by launchRedeemCode and onActivityResult
     * to know which gift to open after login.
     */
    GiftItem currentGift = null;
    private View.OnClickListener giftClickListener = new GiftClickListener(this);
 
    /**
     * Replaces gift with a new GiftInfo built from the reply's "result" object, and turns each
     * "list" entry into a GiftItem with its title and gift_id, in array order. Returns false when
     * any of these keys is missing. A list element that is not a JSON object throws
     * ClassCastException instead, which handleGiftResponse catches without sending a message.
     */
    public boolean parseGift(JSONObject jsonObj){
        boolean result = false;
        try {
            JSONObject data = jsonObj.getJSONObject("result");
            gift = new GiftInfo();
            gift.setGameId(gameId);
            gift.setDate(data.getString("date"));
            gift.setTitle(data.getString("title"));
            gift.setDescription(data.getString("description"));
            JSONArray array = data.getJSONArray("list");
            for(int i = 0; i < array.length(); ++i) {
                JSONObject obj = (JSONObject)array.get(i);
                GiftItem item = new GiftItem();
                item.setTitle(obj.getString("title"));
                item.setGiftId(obj.getInt("gift_id"));
                gift.getGiftItems().add(item);
            }

            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public View.OnClickListener backClickListener = new BackClickListener(this);
    
    Button backButton;
    private void initViews() {
        // The root view and the back button share backClickListener.
        rootLayout = findViewById(R.id.layout_root);
        contentLayout = findViewById(R.id.layout_content_gift);
        errorLayout = findViewById(R.id.layout_err);
        loadingView = findViewById(R.id.iv_loading);
        errorText = (TVTextView) findViewById(R.id.tv_err_desc);
        rootLayout.setOnClickListener(backClickListener);

        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(backClickListener);
        titleText = (TVTextView) findViewById(R.id.tv_title);
        deadlineText = (TVTextView) findViewById(R.id.tv_deadline);
        instructionText = (TVTextView) findViewById(R.id.tv_instruction_desc);
        // Same view id as loadingView, cast to ProgressBar.
        loadingBar = (ProgressBar) findViewById(R.id.iv_loading);
        giftAdapter = new GiftListBinder(this,this);
        // Rows are added in id order, item_1 to item_15, and handed to the binder in that order.
        ArrayList<TVItemContainer> containers = new ArrayList<TVItemContainer>();
        containers.add((TVItemContainer)this.findViewById(R.id.item_1));
		containers.add((TVItemContainer)this.findViewById(R.id.item_2));
		containers.add((TVItemContainer)this.findViewById(R.id.item_3));
		containers.add((TVItemContainer)this.findViewById(R.id.item_4));
		containers.add((TVItemContainer)this.findViewById(R.id.item_5));
		containers.add((TVItemContainer)this.findViewById(R.id.item_6));
		containers.add((TVItemContainer)this.findViewById(R.id.item_7));
		containers.add((TVItemContainer)this.findViewById(R.id.item_8));
		containers.add((TVItemContainer)this.findViewById(R.id.item_9));
		containers.add((TVItemContainer)this.findViewById(R.id.item_10));
		containers.add((TVItemContainer)this.findViewById(R.id.item_11));
		containers.add((TVItemContainer)this.findViewById(R.id.item_12));
		containers.add((TVItemContainer)this.findViewById(R.id.item_13));
		containers.add((TVItemContainer)this.findViewById(R.id.item_14));
		containers.add((TVItemContainer)this.findViewById(R.id.item_15));
		
		// Every row's btn_get shares the one giftClickListener instance.
		for(int i=0;i<containers.size();i++){
			containers.get(i).findViewById(R.id.btn_get).setOnClickListener(giftClickListener);
		}
		giftAdapter.setContainers(containers);
    }

    public void startLogin() {
        Intent intent = new Intent(ActivityGameGift.this, TormerenLogin.class);
        // The result arrives in onActivityResult under REQUEST_CODE_LOGIN.
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }
    private static final int REQUEST_CODE_LOGIN = 201;

	public Handler responseHandler = new GiftHandler(this);

    /**
     * True when GameDataManager already holds an entry keyed by this game id, boxed to Integer for
     * the lookup.
     */
    private boolean isGiftCached() {
        Map mapInfo = GameDataManager.getInstance().getItemInfos();
        return mapInfo.containsKey(gameId);
    }

    public void requestGiftDetail() {
        UserInfo info =  UserInfo.getInstance();
        // For a user type of 0 or below no request is sent and none of the show methods runs.
        if(info.getType() > 0){
        	JSONObject data = new JSONObject();
        	try {
        		data.put("channel",info.getType());
        		data.put("id", gameId);
        	} catch (JSONException e) {
        		Log.e("VolleyCore.getGameDetail", e.toString());
        	}       
        	// The JSON parameters are URL-encoded and appended to the base URL; for example,
        	// channel 2 and id 15 give the base URL followed by the encoded text of
        	// {"channel":2,"id":15}.
        	String url = ApiUrls.getGameGiftUrl() + URLEncoder.encode(data.toString());
        	Log.e("","url="+url);
        	// A null request body makes Volley issue a GET.
        	JsonObjectRequest request = new JsonObjectRequest(url, (JSONObject) null, new GiftResponseListener(this), new GiftErrorListener(this));
        	VolleyCore.getInstance().addRequest(request);
        }
    }
    

    public void readGameId() {
        // A missing extra yields 0.
        gameId = getIntent().getIntExtra("id", 0);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    
    private void applyDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DisplayUtil.setScreenMetrics(metrics); // save metrics data
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the scale animation replaces the default exit transition.
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for REQUEST_CODE_LOGIN is handled; a cancelled login leaves the screen as
        // it is, with currentGift still set.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_LOGIN:
                        // Guards against a login started before any gift row was clicked.
                        if (currentGift != null) {
                            launchRedeemCode(currentGift.getGiftId());
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Routes back through finish so the scale exit animation runs.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen metrics are saved into DisplayUtil before the layout is set.
        applyDisplayMetrics();
        
        setContentView(R.layout.activity_game_gift);
        // gameId must be read before isGiftCached, and initViews must run before showGift touches
        // the views.
        readGameId();
        initViews();

        if (isGiftCached()) {
            gift = (GiftInfo) GameDataManager.getInstance().getItemInfos().get(gameId);
            showGift();
        } else {
            requestGiftDetail();
        }
    }



}
