/*
 * Shows the sign-in puzzle pictures in a grid. createContentView sets up the toolbar and menu,
 * inflates the layout, and binds an adapter over an empty list before asking SignUpdater for the
 * puzzles. The EventCodeGetSignPuzzle reply is parsed with Gson into SignPicInfo items and handed
 * to the adapter. The help item opens the built-in browser on help page 15.
 */
package com.evtetec.better.better.sign.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evtetec.better.R;
import com.evtetec.better.api.ApiConfig;
import com.evtetec.better.api.EventCode;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.better.sign.adapter.SaPuzzleAdapter;
import com.evtetec.better.better.sign.api.SignUpdater;
import com.evtetec.better.better.sign.model.SignPicInfo;
import com.evtetec.better.common.hybrid.BuiltinBrowserActivity;
import com.evtetec.better.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignPuzzleActivity extends BaseActivity2 {

    private GridView puzzleGrid;
    SaPuzzleAdapter puzzleAdapter;
    /**
     * Starts empty; fetched items go to the adapter's setData, not into this field.
     */
    private List<SignPicInfo> puzzleList = new ArrayList<>();

    @Override
    protected View createContentView() {
        setToolbarTitle(R.string.sign_all_puzzle);
        setupToolbar();
        setupMenu();
        View layoutContent = inflateView(R.layout.activity_sign_puzzle, null);
        initGrid(layoutContent);
        return layoutContent;
    }

    private void initGrid(View v){
        puzzleGrid = (GridView)v.findViewById(R.id.grid_sign_puzzle);
        puzzleGrid.setOnItemClickListener(new PuzzleItemClickListener(this));
        puzzleAdapter = new SaPuzzleAdapter(this, puzzleList);
        puzzleGrid.setAdapter(puzzleAdapter);
        // Sent after the adapter is attached, so the reply always has a grid to fill.
        requestPuzzles();
    }

    @Override
    protected int getMenuResource() {
        return R.menu.actionbar_help;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_help);
        // With the icon removed, the help item shows as its text title.
        item.setIcon(null);
        item.setTitle(R.string.sign_puzzle_help);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_help:
                // openHelp ignores its view argument, so a null action view does no harm.
                openHelp(item.getActionView());
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void openHelp(View v){
        Bundle b = new Bundle();
        b.putString("title", getString(R.string.sign_puzzle_help));
        // The help_id=15 query string is appended to the shared help URL.
        b.putString("uri", ApiConfig.URL_HELP+"?help_id=15");
        AppUtils.startActivity(this, BuiltinBrowserActivity.class, b);
    }

    /* 获取签到拼图 */
    private void requestPuzzles() {
        SignUpdater.getInstance(this).getSignPuzzles(this);
    }

    @Override
    protected void handleEvent(EventCode code, JSONObject data) {
        switch(code) {
            case EventCodeGetSignPuzzle:
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                try {
                    JSONArray pData = data.getJSONArray("data");
                    // The TypeToken keeps the element type, so Gson builds SignPicInfo objects
                    // rather than generic maps.
                    List<SignPicInfo> tmpList = gson.fromJson(pData.toString(), new TypeToken<List<SignPicInfo>>(){}.getType());
                    // An empty array leaves the grid as it was, and a JSONException is only
                    // logged.
                    if(tmpList.size() > 0)
                        puzzleAdapter.setData(tmpList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
