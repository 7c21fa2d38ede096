/*
 * Exercises the article detail screen against the local server: opening an article from a feed,
 * comments and replies, likes, collecting, the more menu, and missing articles. Articles the tests
 * create are posted straight to the server as member 1 and opened through the newest tab of the
 * main screen. Their id is kept in postedId so that the @After deletes them even when a test fails
 * part way. After each action in the app the test reads the server's copy back through serverPost,
 * so both the screen and the stored state are checked. Small helpers read the action sheet's
 * items, click one by its text, list the comments the adapter holds, and lay out the list to reach
 * a row's view.
 */
package com.evtetec.better.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtetec.better.AppTestCase;
import com.evtetec.better.R;
import com.evtetec.better.activity.ImagePagerActivity;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.channel.ArticleDetailActivity;
import com.evtetec.better.activity.user.MyFriendListActivity;
import com.evtetec.better.activity.user.MyGroupListActivity;
import com.evtetec.better.model.AppConfig;
import com.evtetec.better.model.ArticleComment;
import com.evtetec.better.model.ShareInfo;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

public class ArticleDetailTest extends AppTestCase {

    /**
     * Id of the article openNewPost created; null when nothing was posted or once a test has
     * deleted it itself.
     */
    private String postedId;

    @After
    public void deletePosted() throws Exception {
        // Skipped when nothing is left to delete, so the server is never asked to delete twice.
        if (postedId != null) {
            serverPost("/article/deleteArticle.do", "login_member_id", "1", "token", LocalServer.tokenFor("1"), "article_id", postedId);
        }
    }

    @Test
    public void anArticleFromTheHomeFeedShowsItsContentPicturesAndComments() {
        MainActivity main = MainScreen.of("1", "Alice");
        PullToRefreshListView hot = main.findViewById(R.id.article_list);
        waitUntil("the hot articles", () -> HomeFeedTest.titles(hot).contains("How did you pick your school?"));
        // performItemClick takes a list position, which counts header views, while indexOf counts
        // titles only; with one header and the title at index 2, the position is 3.
        hot.performItemClick(null, hot.getHeaderViewsCount() + HomeFeedTest.titles(hot).indexOf("How did you pick your school?"), 0);
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PullToRefreshListView list = detail.findViewById(R.id.article_list);
        // The wait is for the last comment the list should hold, so the order check below runs
        // only after the comments have loaded.
        waitUntil("the comments", () -> comments(list).contains("Nice, enjoy them."));
        // Index 0 is the first comment in adapter order, so this also checks the order in which
        // the comments come back.
        assertEquals("London for me, the museums are free!", comments(list).get(0));
        assertTrue(texts(detail).contains("I chose Sydney for the course and the weather. What about you?"));

        GridView pictures = detail.findViewById(R.id.pic_gridview);
        assertEquals(2, pictures.getAdapter().getCount());
        // Position 1 is the second of two pictures; the pager opened from it shows its counter as
        // 2/2.
        pictures.performItemClick(null, 1, 1);
        Activity shown = next(detail, ImagePagerActivity.class);
        assertEquals("2/2", ((TextView) shown.findViewById(R.id.text_image_counter)).getText().toString());
    }

    @Test
    public void commentReplyLikeAndCollectAreKeptOnTheServerAndShown() throws Exception {
        // A fresh article with no comments, so the comment sent below is the only one and the
        // count reads 1.
        ArticleDetailActivity detail = openNewPost();
        PullToRefreshListView list = detail.findViewById(R.id.article_list);
        View box = detail.findViewById(R.id.replyInputToolBox);
        ((EditText) box.findViewById(R.id.input_editText)).setText("Take the bus, it is cheap");
        box.findViewById(R.id.btn_send).performClick();
        waitUntil("the comment", () -> comments(list).contains("Take the bus, it is cheap"));
        // A first comment may raise a question dialog; it is answered before the count is read so
        // it does not stay over the screen.
        answerFocusDialog();
        assertEquals("1", ((TextView) detail.findViewById(R.id.comment_button)).getText().toString());

        // Clicking a comment's text shows the reply box for that comment instead of the article's
        // own input box.
        row(list, 0).findViewById(R.id.commentText).performClick();
        View replyBox = detail.findViewById(R.id.reply_article_comment_input_tool_box);
        assertEquals(View.VISIBLE, replyBox.getVisibility());
        ((EditText) replyBox.findViewById(R.id.input_editText)).setText("Or walk");
        replyBox.findViewById(R.id.btn_send).performClick();
        waitUntil("the reply", () -> comments(list).contains("Or walk"));
        // The reply row starts by naming floor 1 and its author, and the server keeps the same
        // link as to_floor 1.
        assertTrue(((TextView) row(list, 1).findViewById(R.id.article_content)).getText().toString().startsWith("回复1楼Alice"));
        JsonArray stored = serverComments();
        assertEquals(2, stored.size());
        assertEquals("Or walk", stored.get(1).getAsJsonObject().get("content").getAsString());
        assertEquals(1, stored.get(1).getAsJsonObject().get("to_floor").getAsInt());

        TextView likeComment = row(list, 0).findViewById(R.id.likeCountText);
        likeComment.performClick();
        // The wait needs the view enabled as well as the count, so the next click on it is made
        // only once it is enabled again.
        waitUntil("the comment like", () -> likeComment.isEnabled() && "1".equals(likeComment.getText().toString()));
        assertEquals(1, serverComments().get(0).getAsJsonObject().get("is_liked").getAsInt());
        likeComment.performClick();
        waitUntil("the comment unlike", () -> likeComment.isEnabled() && "0".equals(likeComment.getText().toString()));
        // After the unlike, like_num on the server is back to 0.
        assertEquals(0, serverComments().get(0).getAsJsonObject().get("like_num").getAsInt());

        TextView like = detail.findViewById(R.id.collect_like_button);
        like.performClick();
        waitUntil("the like", () -> like.isEnabled() && "1".equals(like.getText().toString()));
        // Like and unlike on the article use the same enabled-and-count wait, then read like_num
        // from the server's copy.
        assertEquals(1, serverArticle().get("like_num").getAsInt());
        like.performClick();
        waitUntil("the unlike", () -> like.isEnabled() && "0".equals(like.getText().toString()));
        assertEquals(0, serverArticle().get("like_num").getAsInt());

        detail.findViewById(R.id.title_collect_button).performClick();
        waitUntil("the collect", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, serverArticle().get("is_collect").getAsInt());
        detail.findViewById(R.id.title_collect_button).performClick();
        // serverArticleQuietly fits inside the condition where serverArticle's checked exception
        // cannot pass; the uncollect is judged only by the server's is_collect.
        waitUntil("the uncollect", () -> serverArticleQuietly().get("is_collect").getAsInt() == 0);
    }

    @Test
    public void theAuthorDeletesAComment() throws Exception {
        ArticleDetailActivity detail = openNewPost("Typo, ignore");
        PullToRefreshListView list = detail.findViewById(R.id.article_list);
        waitUntil("the comment", () -> comments(list).contains("Typo, ignore"));

        // Here this view raises an alert whose positive button deletes the comment, after which
        // the server holds no comments.
        row(list, 0).findViewById(R.id.commentCountText).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the deletion", () -> !comments(list).contains("Typo, ignore"));
        assertEquals(0, serverComments().size());
    }

    @Test
    public void theMoreMenuSharesReportsAndDeletesOnesOwnArticle() throws Exception {
        ArticleDetailActivity detail = openNewPost();
        // The share entry depends on the app config, so the menu is opened only once inner sharing
        // is enabled.
        waitUntil("the app config", () -> AppConfig.getIntance(detail).isInnerShareEnable());

        more(detail, "分享");
        AlertDialog targets = (AlertDialog) ShadowDialog.getLatestDialog();
        // Target 0 is chosen and the main looper idled so the work it posts runs before the menu
        // opens again.
        shadowOf(targets).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        more(detail, "分享");
        // Target 4 starts the friend list with the article as a ShareInfo extra, whose title is
        // checked; target 5 starts the group list.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
        Intent friend = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyFriendListActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals("Getting to campus", ((ShareInfo) friend.getParcelableExtra("info")).getTitle());
        more(detail, "分享");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(5);
        assertEquals(MyGroupListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        more(detail, "举报");
        // The report reason is clicked by its text; the success toast may come later, hence the
        // wait.
        sheetItem("广告推销");
        waitUntil("the report", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        more(detail, "删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the deletion", detail::isFinishing);
        // Deleting finishes the screen with RESULT_OK, and the server then answers 404 for the id.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(404, serverPost("/article/getArticleById.do", "login_member_id", "1", "token", LocalServer.tokenFor("1"),
                "article_id", postedId).get("code").getAsInt());
        // Cleared so the @After does not delete the article a second time.
        postedId = null;
    }

    @Test
    public void anotherMembersArticleOffersNoDeleteAndADeletedOneShowsNotFound() {
        MainActivity main = MainScreen.of("2", "Bob");
        PullToRefreshListView hot = main.findViewById(R.id.article_list);
        waitUntil("the hot articles", () -> HomeFeedTest.titles(hot).contains("Best way to find housing"));
        hot.performItemClick(null, hot.getHeaderViewsCount() + HomeFeedTest.titles(hot).indexOf("Best way to find housing"), 0);
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The more button turns visible once the article has loaded; until then the menu cannot be
        // opened.
        waitUntil("the article", () -> detail.findViewById(R.id.title_more_button).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.title_more_button).performClick();
        // For an article by another member the sheet holds only share and report, so no delete
        // entry is offered.
        assertEquals(List.of("分享", "举报"), sheetItems());

        // Built from the mode and article_id extras with an id the server has no article for; the
        // screen must show err_view.
        Intent gone = new Intent().putExtra("mode", 2).putExtra("article_id", "999999");
        ArticleDetailActivity missing = Robolectric.buildActivity(ArticleDetailActivity.class, gone).setup().get();
        waitUntil("the not-found view", () -> missing.findViewById(R.id.err_view).getVisibility() == View.VISIBLE);
    }

    /** Alice posts a new article on the server and opens it from the top of the newest list. */
    private ArticleDetailActivity openNewPost(String... comments) throws Exception {
        // The id is stored before any comment is posted, so the @After removes the article even if
        // a later step fails.
        postedId = serverPost("/article/publishArticle.do", "login_member_id", "1", "token", LocalServer.tokenFor("1"),
                "channel_id", "3", "title", "Getting to campus", "content", "Bus, bike or walk?")
                .getAsJsonObject("data").get("article_id").getAsString();
        // Each extra argument becomes a comment by member 1, posted in the given order.
        for (String comment : comments) {
            serverPost("/comment/publishComment.do", "login_member_id", "1", "token", LocalServer.tokenFor("1"),
                    "article_id", postedId, "content", comment);
        }
        MainActivity main = MainScreen.of("1", "Alice");
        main.findViewById(R.id.newest_tab).performClick();
        // The newest list may not exist right after the tab click, so the condition checks for
        // null before reading titles.
        waitUntil("the newest articles", () -> main.findViewById(R.id.listview) != null
                && HomeFeedTest.titles(main.findViewById(R.id.listview)).contains("Getting to campus"));
        PullToRefreshListView newest = main.findViewById(R.id.listview);
        newest.performItemClick(null, newest.getHeaderViewsCount() + HomeFeedTest.titles(newest).indexOf("Getting to campus"), 0);
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Both the input box and the more button must be visible; only then are the article's text
        // and menu ready for the caller.
        waitUntil("the article", () -> detail.findViewById(R.id.replyInputToolBox).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.title_more_button).getVisibility() == View.VISIBLE);
        assertTrue(texts(detail).contains("Bus, bike or walk?"));
        return detail;
    }

    /**
     * Reads the posted article's stored comments in the server's order; the tests index into it as
     * floors.
     */
    private JsonArray serverComments() throws Exception {
        return serverPost("/comment/getCommentListByArticleId.do", "login_member_id", "1", "token", LocalServer.tokenFor("1"),
                "article_id", postedId).getAsJsonArray("data");
    }

    private JsonObject serverArticle() throws Exception {
        return serverPost("/article/getArticleById.do", "login_member_id", "1", "token", LocalServer.tokenFor("1"),
                "article_id", postedId).getAsJsonObject("data").getAsJsonObject("article");
    }

    private JsonObject serverArticleQuietly() {
        try {
            return serverArticle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Confirms the one-time "follow this channel?" question that a first comment in a channel may bring. */
    private static void answerFocusDialog() {
        // Only a showing AlertDialog is answered, so the call does nothing when no question came
        // up; the negative button declines.
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest instanceof AlertDialog && latest.isShowing()) {
            ((AlertDialog) latest).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
    }

    /**
     * Opens the more sheet and clicks one of its items by text, so callers need not know item
     * positions.
     */
    private static void more(ArticleDetailActivity detail, String item) {
        detail.findViewById(R.id.title_more_button).performClick();
        sheetItem(item);
    }

    private static List<String> sheetItems() {
        // Item texts come from String.valueOf on each adapter item of the latest dialog, in
        // adapter order.
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            texts.add(String.valueOf(items.getAdapter().getItem(i)));
        }
        return texts;
    }

    private static void sheetItem(String item) {
        ActionSheetDialog sheet = (ActionSheetDialog) ShadowDialog.getLatestDialog();
        ListView items = sheet.findViewById(R.id.list_view);
        // The position is found by text because the sheet's items differ between one's own article
        // and someone else's; a missing text gives -1.
        int position = sheetItems().indexOf(item);
        // The click is given a real row view made by the adapter instead of null.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        // Idling the main looper runs the work the click posts before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The comments the detail list holds, in order. */
    static List<String> comments(PullToRefreshListView list) {
        List<String> contents = new ArrayList<>();
        AdapterView<?> view = list;
        // Only ArticleComment items are kept, so header and other entries are skipped; a list with
        // no adapter yet gives an empty result.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            if (view.getAdapter().getItem(i) instanceof ArticleComment) {
                contents.add(((ArticleComment) view.getAdapter().getItem(i)).getContent());
            }
        }
        return contents;
    }

    /** The row of the comment at this index, scrolled into view. */
    private static View row(PullToRefreshListView list, int comment) {
        // Comment indices skip the headers; with one header, comment 0 is at position 1.
        int position = list.getHeaderViewsCount() + comment;
        list.setSelection(position);
        // Measuring and laying out at the list's current size applies the selection, so the row's
        // view is among the children.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Child indices start at the first visible position; position 3 with first visible 2 is
        // child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
