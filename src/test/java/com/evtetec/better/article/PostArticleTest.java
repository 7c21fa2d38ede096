/*
 * Posts articles through the app's screens and checks what the local server stores. The cases are
 * a post from the home feed with a title, text, the Jobs channel and two gallery pictures; a
 * single picture picked from a 60-picture album; a post made from inside a channel that then shows
 * in its list; and the refusals for an empty post or one with no channel. Screens are chained by
 * hand: each started intent is taken from the shadow and built into the next activity, and results
 * go back through receiveResult from child to parent. Pictures are real PNG files in a temporary
 * folder, served by a content provider registered for the media store authority. Stored article
 * ids collect in posted and are deleted after each test.
 */
package com.evtetec.better.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evtetec.better.AppTestCase;
import com.evtetec.better.R;
import com.evtetec.better.activity.ImgDirListActivity;
import com.evtetec.better.activity.ImgSelectActivity;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.channel.ArticleListActivity;
import com.evtetec.better.activity.channel.PostArticleActivity;
import com.evtetec.better.activity.channel.SelectChannelActivity;
import com.evtetec.better.model.ChannelItem;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.PullToRefreshListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import localserver.LocalServer;

public class PostArticleTest extends AppTestCase {

    /**
     * JUnit makes a fresh folder for each test and removes it afterwards, so picture files never
     * carry over.
     */
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    /**
     * Filled only after a test has found its stored article, so deletePosted removes only articles
     * this class made, acting as member 1.
     */
    private final List<String> posted = new ArrayList<>();

    @After
    public void deletePosted() throws Exception {
        for (String id : posted) {
            serverPost("/article/deleteArticle.do", "login_member_id", "1", "token", LocalServer.tokenFor("1"), "article_id", id);
        }
    }

    @Test
    public void titleTextChannelAndPicturesFromTheHomeFeedReachTheServer() throws Exception {
        // Picture files go in a folder under the temporary folder; their absolute paths are what
        // the fake media store returns.
        File camera = gallery.newFolder("Camera");
        MainActivity main = MainScreen.of("1", "Alice");
        main.findViewById(R.id.publish_btn).performClick();
        PostArticleActivity post = Robolectric.buildActivity(PostArticleActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        post.findViewById(R.id.select_channel).performClick();
        Intent choose = shadowOf(post).getNextStartedActivity();
        SelectChannelActivity select = Robolectric.buildActivity(SelectChannelActivity.class, choose).setup().get();
        // The channel list is a pull-to-refresh wrapper, so rows are read from and clicked on the
        // ListView it wraps.
        ListView channels = ((PullToRefreshPinnedSectionListView) select.findViewById(R.id.listview)).getRefreshableView();
        // jobsRow gives -1 while the Jobs row is absent, so the wait ends once it returns a
        // positive row.
        waitUntil("the channels", () -> channels.getAdapter() != null && jobsRow(channels) > 0);
        channels.performItemClick(null, jobsRow(channels), 0);
        // The select screen's result goes back to the post screen under the same intent that
        // started it, as the system would deliver it.
        shadowOf(post).receiveResult(choose, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertTrue(texts(post).contains("Jobs"));

        ((EditText) post.findViewById(R.id.article_title)).setText("Library job open");
        ((EditText) post.findViewById(R.id.article_content)).setText("Evening shifts, apply at the desk");

        post.findViewById(R.id.camera_button).performClick();
        ActionSheetDialog source = (ActionSheetDialog) ShadowDialog.getLatestDialog();
        ListView sourceItems = source.findViewById(R.id.list_view);
        // Item 1 of the action sheet starts the album-folder screen, whose intent is taken next.
        sourceItems.performItemClick(null, 1, 1);
        Intent album = shadowOf(post).getNextStartedActivity();
        // Only the DATA column is provided, holding each picture's file path.
        MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        rows.addRow(new Object[] {picture(new File(camera, "dorm.png"), Color.ORANGE)});
        rows.addRow(new Object[] {picture(new File(camera, "desk.png"), Color.CYAN)});
        // Registered before the album screen is built, so its media store query reaches this
        // provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(rows));
        ImgDirListActivity dirs = Robolectric.buildActivity(ImgDirListActivity.class, album).setup().get();
        ListView folders = dirs.findViewById(R.id.list_img_dirs);
        folders.performItemClick(null, 0, 0);
        Intent folder = shadowOf(dirs).getNextStartedActivity();
        ImgSelectActivity pick = Robolectric.buildActivity(ImgSelectActivity.class, folder).setup().get();
        GridView grid = pick.findViewById(R.id.grid_images);
        // Each row view is bound fresh and clicked, selecting pictures 0 and 1.
        grid.getAdapter().getView(0, null, grid).performClick();
        grid.getAdapter().getView(1, null, grid).performClick();
        pick.getRightButton().performClick();
        // Results go back one screen at a time: picker to folder list, then folder list to post
        // screen, each with the intent that started the child.
        shadowOf(dirs).receiveResult(folder, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        shadowOf(post).receiveResult(album, Activity.RESULT_OK, shadowOf(dirs).getResultIntent());

        post.getRightButton().performClick();
        waitUntil("the post", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Dismisses the follow-up dialog if one shows, so isFinishing reflects the post screen
        // closing after the send.
        answerFocusDialog();
        assertTrue(post.isFinishing());

        JsonObject stored = channelArticle("4", "Library job open");
        posted.add(stored.get("id").getAsString());
        assertEquals("Evening shifts, apply at the desk", stored.get("content").getAsString());
        // pics holds one entry per picture separated by "|", and each carries the 120 by 80 size
        // that picture draws.
        assertEquals(2, stored.get("pics").getAsString().split("\\|").length);
        assertTrue(stored.get("pics").getAsString().contains("width=120&height=80"));
    }

    @Test
    public void aPictureFarDownALongAlbumIsPickedAfterScrollingBackUp() throws Exception {
        File camera = gallery.newFolder("Camera");
        MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        List<String> shots = new ArrayList<>();
        // Sixty solid pictures, each path kept so the expected selection can be named by index.
        for (int i = 0; i < 60; i++) {
            shots.add(picture(new File(camera, "shot" + i + ".png"), Color.ORANGE));
            rows.addRow(new Object[] {shots.get(i)});
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery(rows));
        MainActivity main = MainScreen.of("1", "Alice");
        main.findViewById(R.id.publish_btn).performClick();
        PostArticleActivity post = Robolectric.buildActivity(PostArticleActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        post.findViewById(R.id.camera_button).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        ImgDirListActivity dirs = Robolectric.buildActivity(ImgDirListActivity.class,
                shadowOf(post).getNextStartedActivity()).setup().get();
        ((ListView) dirs.findViewById(R.id.list_img_dirs)).performItemClick(null, 0, 0);
        ImgSelectActivity pick = Robolectric.buildActivity(ImgSelectActivity.class,
                shadowOf(dirs).getNextStartedActivity()).setup().get();

        // The grid binds the last picture first, as a fast scroll to the end does, then the 41st.
        GridView grid = pick.findViewById(R.id.grid_images);
        // Position 59 is bound before position 40 is bound and clicked; the result must still list
        // only the 41st path, so binding rows out of order must not mix up which picture a row
        // stands for.
        grid.getAdapter().getView(59, null, grid);
        grid.getAdapter().getView(40, null, grid).performClick();
        pick.getRightButton().performClick();
        assertEquals(Collections.singletonList(shots.get(40)),
                shadowOf(pick).getResultIntent().getStringArrayListExtra("hasSelected"));
    }

    @Test
    public void anArticlePostedFromAChannelShowsInItsList() throws Exception {
        MainActivity main = MainScreen.of("1", "Alice");
        PullToRefreshListView hot = main.findViewById(R.id.article_list);
        waitUntil("the hot articles", () -> HomeFeedTest.titles(hot).contains("Best way to find housing"));
        // titles skips non-article rows while adapter positions count header views; index plus
        // header count gives the adapter row only when no other non-article row comes before it.
        int row = hot.getHeaderViewsCount() + HomeFeedTest.titles(hot).indexOf("Best way to find housing");
        // Tapping the channel label on the housing article's row opens that article's channel
        // list.
        hot.getAdapter().getView(row, null, hot).findViewById(R.id.channel).performClick();
        ArticleListActivity list = Robolectric.buildActivity(ArticleListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PullToRefreshListView articles = list.findViewById(R.id.listview);
        waitUntil("the channel", () -> HomeFeedTest.titles(articles).contains("Best way to find housing"));

        list.findViewById(R.id.publish_btn).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        PostArticleActivity post = Robolectric.buildActivity(PostArticleActivity.class, open).setup().get();
        ((EditText) post.findViewById(R.id.article_content)).setText("Anyone selling a bike?");
        post.getRightButton().performClick();
        waitUntil("the post", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        answerFocusDialog();
        // An empty title makes channelArticle take the first article member 1 has in channel 3.
        posted.add(channelArticle("3", "").get("id").getAsString());

        // The post screen's result code and intent are handed back to the channel list, which must
        // then show the new content.
        shadowOf(list).receiveResult(open, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        waitUntil("the new article in the list", () -> contents(articles).contains("Anyone selling a bike?"));
    }

    @Test
    public void anEmptyPostIsRefusedAndOneWithoutAChannelAsksForIt() {
        MainActivity main = MainScreen.of("1", "Alice");
        main.findViewById(R.id.publish_btn).performClick();
        PostArticleActivity post = Robolectric.buildActivity(PostArticleActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Recorded before sending, so the identity checks below tell whether the send opened a new
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        post.getRightButton().performClick();
        // With nothing entered, the send gives the empty-input toast and opens no dialog.
        assertEquals(post.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());

        ((EditText) post.findViewById(R.id.article_title)).setText("Only a title");
        post.getRightButton().performClick();
        // With a title but no channel, a new dialog opens and the typed title stays on screen.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(post).contains("Only a title"));
    }

    private static int jobsRow(ListView channels) {
        // Rows that are not ChannelItem, or have no channel, are skipped; -1 is returned when no
        // Jobs row exists yet.
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            Object item = channels.getAdapter().getItem(i);
            if (item instanceof ChannelItem && ((ChannelItem) item).getChannel() != null
                    && "Jobs".equals(((ChannelItem) item).getChannel().getName())) {
                return i;
            }
        }
        return -1;
    }

    private static String picture(File file, Color color) throws Exception {
        // Draws a 120 by 80 solid picture, writes it as PNG, and returns the path used as the
        // media store's DATA value.
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 120, 80);
        g.dispose();
        ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }

    /** The article with this title (the newest one when empty) that the server lists in the channel. */
    private static JsonObject channelArticle(String channelId, String title) throws Exception {
        // Asks the server as member 1 for the channel's articles and returns the first one whose
        // member_id is 1 and whose title matches, or any of member 1's when title is empty; an
        // AssertionError is thrown when none matches.
        for (JsonElement a : serverPost("/article/getArticleByChannelId.do", "login_member_id", "1", "token", LocalServer.tokenFor("1"),
                "channel_id", channelId).getAsJsonObject("data").getAsJsonArray("articles")) {
            if (a.getAsJsonObject().get("member_id").getAsInt() == 1
                    && (title.isEmpty() || title.equals(a.getAsJsonObject().get("title").getAsString()))) {
                return a.getAsJsonObject();
            }
        }
        throw new AssertionError("no article " + title + " in channel " + channelId);
    }

    private static List<String> contents(PullToRefreshListView list) {
        List<String> contents = new ArrayList<>();
        // Like titles but collects content; it has no null check on the adapter, so the list must
        // already have one.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof com.evtetec.better.model.Article) {
                contents.add(((com.evtetec.better.model.Article) list.getAdapter().getItem(i)).getContent());
            }
        }
        return contents;
    }

    private static void answerFocusDialog() {
        // Runs the main looper first, so a dialog posted after the send is shown before it is
        // looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog may be an older one or already closed, so the negative button is
        // tapped only on a showing AlertDialog; otherwise nothing happens.
        if (latest instanceof AlertDialog && latest.isShowing()) {
            ((AlertDialog) latest).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The phone's picture gallery: the media store holds just these pictures. */
    private static class Gallery extends ContentProvider {
        private final Cursor rows;

        Gallery(Cursor rows) {
            this.rows = rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the PNG type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update change nothing; they return null or zero.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
