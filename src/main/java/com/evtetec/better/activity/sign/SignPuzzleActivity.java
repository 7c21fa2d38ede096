/*
 * Lists the sign-in puzzle pictures in a grid. createContentView sets the title and help label,
 * inflates the layout and calls initViews. initViews starts the loading animation, attaches an
 * adapter over puzzleList and requests the puzzles. onEventResult parses the reply and hands it to
 * the adapter. The help action opens the built-in browser at the help page.
 */
package com.evtetec.better.activity.sign;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.BuiltinBrowserActivity;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.activity.sign.adapter.SignPuzzleAdapter;
import com.evtetec.better.service.EventCode;
import com.evtetec.better.service.SignService;
import com.evtetec.better.net.ApiUrls;
import com.evtetec.better.model.SignPicInfo;
import com.evtetec.better.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignPuzzleActivity extends BaseActivity{
	
	private LinearLayout loadingLayout;
	private ImageView loadingImage;
	
	private GridView puzzleGrid;
	
	SignPuzzleAdapter puzzleAdapter;
	/**
	 * Starts empty and is handed to the adapter, which receives later items through addItems.
	 */
	private List<SignPicInfo> puzzleList = new ArrayList<SignPicInfo>();
	
	/**请求拼图列表*/
	private void requestPuzzles() {
		SignService.getInstance(this).getSignPuzzle(this);
	}
	
	private void initViews(View view) {
		loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
		loadingImage = (ImageView) view.findViewById(R.id.loading_image);
	    ((AnimationDrawable) loadingImage.getDrawable()).start();
		
	    puzzleGrid = (GridView) view.findViewById(R.id.grid_puzzle);
	    puzzleGrid.setOnItemClickListener(new PuzzleItemClickListener(this));
	    
		puzzleAdapter = new SignPuzzleAdapter(this,puzzleList);
		puzzleGrid.setAdapter(puzzleAdapter);
		
		// Requested after the adapter is attached, so the reply has a grid to fill.
		requestPuzzles();
	}

	@Override
	protected View createContentView() {
		setTitleText(R.string.all_puzzle);
		setHelpText(R.string.sign_list_my_sign_desc);
		View view = inflate(R.layout.activity_puzzle, null);
		initViews(view);
		return view;
	}
	
	@Override
	protected void onHelpClick(View v) {
		super.onHelpClick(v);
		Bundle b = new Bundle();
		b.putString("title", getString(R.string.sign_list_my_sign_desc));
		// The browser gets the help label as its title and HELP_URL with the help_id=15 query as
		// its address.
		b.putString("uri", ApiUrls.HELP_URL+"?help_id=15");
		CommonUtils.startActivityWithBundle(this, BuiltinBrowserActivity.class, b);
	}
	
	@Override
	protected void onEventResult(EventCode code, JSONObject userData) {
		switch (code) {
		case EventCodeGetSignPuzzle:
			Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            try {
            	// Parses the "data" array with snake_case field names into SignPicInfo objects
            	// through the type token.
            	List<SignPicInfo> puzzles = gson.fromJson(userData.getJSONArray("data").toString(), new PuzzleListTypeToken(this).getType());
                // An empty list leaves the loading animation running and the grid empty; a
                // JSONException is only printed.
                if (puzzles.size() > 0) {
                	puzzleAdapter.addItems(puzzles);
                	loadingLayout.setVisibility(View.GONE);
        			((AnimationDrawable) loadingImage.getDrawable()).stop();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
			break;
		}
	}
}
