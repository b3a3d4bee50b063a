/*
 * Runs the cloud drive's screens against DiskRoutes, whose maps the tests fill and read. put adds
 * a file to the server's files and to the user's drive list. Tests then check what the screens
 * list, return, upload or delete by looking at those maps and at views. open holds the server on a
 * latch until a screen is set up, await polls a condition while running the main looper, and find
 * and click reach views by their text. setUp runs before each test, so every test starts with a
 * freshly pointed server, empty maps and USER logged in; ConfDocumentLibraryTest shares the static
 * helpers.
 */
package com.yuntongxun.plugin.skydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.PluginUser;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.skydrive.activity.SelectLocalActivity;
import com.yuntongxun.plugin.skydrive.activity.SettingSkyDriveActivity;
import com.yuntongxun.plugin.skydrive.activity.SkyDrivePreviewActivity;
import com.yuntongxun.plugin.skydrive.adapter.AllFileAdapter;
import com.yuntongxun.plugin.skydrive.adapter.SkyPhotoAdapter;
import com.yuntongxun.plugin.skydrive.bean.SkyPhotoSection;
import com.yuntongxun.plugin.skydrive.weight.CustomRefreshView;
import com.yuntongxun.stubs.AppServer;
import com.yuntongxun.stubs.DiskRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

/** The cloud drive's jobs, from its home screen, against the app server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SkyDriveJobsTest {
    /**
     * The logged-in user's id, which is also the key of that user's list in disk.disks.
     */
    static final String USER = "13800000005";
    /** FilePubIds stay unique in the process, as the download records outlive a test. */
    static final java.util.concurrent.atomic.AtomicInteger ids = new java.util.concurrent.atomic.AtomicInteger(900);
    /**
     * Set by setUp and read by put and open, so those two helpers need setUp to have run first.
     */
    static DiskRoutes disk;

    /** Points the app at an empty server stand-in, with USER logged in. */
    @Before
    public void setUp() throws Exception {
        // Retrofit hands its callbacks to the main thread only on an Android VM, which it tells by name.
        System.setProperty("java.vm.name", "Dalvik");
        // The maps are cleared so each test starts with an empty server.
        disk = DiskRoutes.install(AppServer.start().pointApp());
        disk.files.clear();
        disk.disks.clear();
        disk.confs.clear();
        PluginUser user = new PluginUser();
        user.setUserId(USER);
        AppMgr.setPluginUser(user);
    }

    @Test
    public void driveHomeShowsItsCapacityAndListsAFile() throws Exception {
        // Eight bytes of content, which the capacity line shows as 8B.
        put("plan.txt", "the plan");
        final Activity home = open(SettingSkyDriveActivity.class, null);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return find(root(home), "plan.txt") != null && find(root(home), "容量(") != null;
            }
        });
        // The capacity text starts with the used size: 8 bytes for this one file.
        assertTrue(find(root(home), "容量(").getText().toString().startsWith("容量(8B/"));
    }

    /** Turned, the drive home is made again and its restored page shows the capacity. */
    @Test
    public void driveHomeShowsItsCapacityAfterTurning() throws Exception {
        put("plan.txt", "the plan");
        // The same hold as in open, but the controller is kept so the screen can be recreated.
        disk.hold = new java.util.concurrent.CountDownLatch(1);
        final org.robolectric.android.controller.ActivityController<SettingSkyDriveActivity> home =
                Robolectric.buildActivity(SettingSkyDriveActivity.class).setup();
        disk.hold.countDown();
        await(() -> find(root(home.get()), "8B/") != null);
        // The latch is set again before recreate, so the restored screen is set up before its
        // answers come, and it is then set to null as open does.
        disk.hold = new java.util.concurrent.CountDownLatch(1);
        home.recreate();
        disk.hold.countDown();
        disk.hold = null;
        // home.get() is read inside the wait, because recreate replaces the activity instance.
        await(() -> find(root(home.get()), "8B/") != null);
    }

    @Test
    public void browsingLoadsTheNextPageAtTheEndOfTheList() throws Exception {
        // Twenty-five files are more than the first load shows: the first wait sees 21 adapter
        // rows, so only a further page can bring in all 25.
        for (int i = 0; i < 25; i++) {
            put("f" + i + ".txt", "x");
        }
        final SettingSkyDriveActivity home = open(SettingSkyDriveActivity.class, null);
        final RecyclerView list = ((CustomRefreshView) home.findViewById(R.id.sky_drive_allfile)).getRecyclerView();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 21;
            }
        });
        // Scrolling far past the end reaches the last row. Idling a second of main-looper time
        // lets the scroll's callbacks run before the wait.
        list.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 21;
            }
        });
        // Header rows are skipped, so only file rows are counted; all 25 files must be there after
        // the next page.
        int files = 0;
        for (Object row : ((AllFileAdapter) list.getAdapter()).getData()) {
            files += ((SkyPhotoSection) row).isHeader ? 0 : 1;
        }
        assertEquals(25, files);
    }

    @Test
    public void conferencePickerReturnsTheChosenFilesShareUrl() throws Exception {
        DiskRoutes.StoredFile f = put("slides.pdf", "pdf");
        // Conference mode with a limit of one file. The result is a share URL that must end with
        // the file's id.
        Intent pick = new Intent().putExtra(SettingSkyDriveActivity.PAGR_TYPE, SettingSkyDriveActivity.CONF_SELECT)
                .putExtra(SettingSkyDriveActivity.MAX_COUNT, 1);
        final SettingSkyDriveActivity home = open(SettingSkyDriveActivity.class, pick);
        click(home, "slides.pdf");
        home.findViewById(R.id.tv_send).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return home.isFinishing();
            }
        });
        Intent result = shadowOf(home).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        assertTrue(result.getStringExtra("plugin_select_network_file_result").endsWith("FilePubId=" + f.filePubId));
    }

    @Test
    public void chatPickerReturnsTheChosenFilesAsJson() throws Exception {
        // Two files of 2 and 3 bytes, both chosen below, so the counter must read 2 chosen and 5B
        // in total.
        put("a.txt", "aa");
        put("b.txt", "bbb");
        Intent pick = new Intent().putExtra(SettingSkyDriveActivity.PAGR_TYPE, SettingSkyDriveActivity.IM_SELECT);
        final SettingSkyDriveActivity home = open(SettingSkyDriveActivity.class, pick);
        click(home, "a.txt");
        click(home, "b.txt");
        assertEquals("已选2/9(5B)", ((TextView) home.findViewById(R.id.select_files)).getText().toString());
        home.findViewById(R.id.tv_send).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return home.isFinishing();
            }
        });
        Intent result = shadowOf(home).getResultIntent();
        assertEquals("cloud", result.getStringExtra("file_type"));
        // Each entry carries the file's name and a path that contains its FilePubId.
        org.json.JSONArray files = new org.json.JSONArray(result.getStringExtra("choosed_file_path_list"));
        // The files come back in the order the share request's parameters happened to take.
        java.util.Set<String> names = new java.util.TreeSet<>();
        // The names go into a TreeSet, so they compare in sorted order whatever order the entries
        // came in.
        for (int i = 0; i < files.length(); i++) {
            names.add(files.getJSONObject(i).getString("fileName"));
            assertTrue(files.getJSONObject(i).getString("filePath").contains("FilePubId="));
        }
        assertEquals("[a.txt, b.txt]", names.toString());
    }

    @Test
    public void deletingTheChosenFileEmptiesTheDrive() throws Exception {
        put("old.txt", "old");
        final SettingSkyDriveActivity home = open(SettingSkyDriveActivity.class, null);
        // Selection is on with nothing chosen, so delete must open no dialog and the latest dialog
        // stays the same object.
        home.findViewById(R.id.sky_drive_select).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.sky_drive_delete).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        click(home, "old.txt");
        home.findViewById(R.id.sky_drive_delete).performClick();
        // The confirm dialog's OK button is found by its text and clicked.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.app_ok));
        await(new Callable<Boolean>() {
            public Boolean call() {
                // disks.get(USER) is not null here, because put created the list.
                return disk.disks.get(USER).isEmpty() && find(root(home), "old.txt") == null;
            }
        });
    }

    @Test
    public void aLocalFileUploadsIntoTheDrive() throws Exception {
        File local = new File(Environment.getExternalStorageDirectory(), "Download/notes.txt");
        // The parent directory is made first, because Files.write does not create it.
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), "my notes".getBytes("UTF-8"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final SettingSkyDriveActivity home = open(SettingSkyDriveActivity.class, null);
        home.findViewById(R.id.cloud_upload).performClick();
        // The upload button starts the picker with a plain start, so its intent is read with
        // getNextStartedActivity.
        SelectLocalActivity picker = Robolectric.buildActivity(SelectLocalActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        click(picker, "notes.txt");
        picker.findViewById(R.id.tv_send).performClick();
        // The picker must finish as soon as send is clicked, before the upload is seen on the
        // server.
        assertTrue(picker.isFinishing());
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The user's list is null until the upload adds it, since this test put no file.
                List<DiskRoutes.StoredFile> files = disk.disks.get(USER);
                return files != null && files.size() == 1 && find(root(home), "notes.txt") != null;
            }
        });
        assertEquals("my notes", new String(disk.disks.get(USER).get(0).data, "UTF-8"));
    }

    @Test
    public void aChosenFileDownloads() throws Exception {
        put("report.txt", "report body");
        final SettingSkyDriveActivity home = open(SettingSkyDriveActivity.class, null);
        home.findViewById(R.id.sky_drive_select).performClick();
        click(home, "report.txt");
        // Download may or may not ask for confirmation; the OK button is clicked only when a
        // dialog is there.
        home.findViewById(R.id.sky_drive_download).performClick();
        if (ShadowDialog.getLatestDialog() != null) {
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.app_ok));
        }
        // The file is saved under FileAccessor.IMESSAGE_FILE by name. The wait checks for 11
        // bytes, the length of this text, so a partly written file does not end it.
        final File saved = new File(FileAccessor.IMESSAGE_FILE, "report.txt");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return saved.length() == 11;
            }
        });
        assertEquals("report body", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    /** Deleting a photo keeps the date header of another day's lone photo in the photo tab. */
    @Test
    public void deletingAPhotoKeepsTheOtherDaysHeader() throws Exception {
        // Both files get category 2 and the test's comment places them in the photo tab; the
        // second file is dated a day later so each has its own day.
        put("a.jpg", "a").category = 2;
        DiskRoutes.StoredFile b = put("b.jpg", "b");
        b.category = 2;
        b.createdAt = "2026-12-02 10:00:00";
        final SettingSkyDriveActivity home = open(SettingSkyDriveActivity.class, null);
        final RecyclerView photos = home.findViewById(R.id.photo_recycler);
        home.findViewById(R.id.sky_drive_select).performClick();
        click(home, "a.jpg");
        home.findViewById(R.id.sky_drive_delete).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.app_ok));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return disk.disks.get(USER).size() == 1 && find(root(home), "a.jpg") == null;
            }
        });
        // After the delete, the photo adapter must hold exactly the remaining day's header and its
        // photo: 2 rows, with the header first.
        List<?> rows = ((SkyPhotoAdapter) photos.getAdapter()).getData();
        assertEquals("2026-12-02", ((SkyPhotoSection) rows.get(0)).header);
        assertEquals(2, rows.size());
    }

    /** 发送给朋友 in a file's preview, from the drive's list and from 传输列表's 上传列表, hands the file under its plain name to the app's forward screen. */
    @Test
    public void aFileSentFromItsPreviewGoesOutUnderItsPlainName() throws Exception {
        // Names with a plus sign and spaces. put URL-encodes names, turning a plus into %2B and a
        // space into +, so the screens must show and send the decoded name.
        String[] names = {"A+B 报价.txt", "会议 记录.txt"};
        File phone = new File(Environment.getExternalStorageDirectory(), "Download");
        phone.mkdirs();
        for (String name : names) {
            // Each name exists both on the drive and in the phone's Download folder, for the
            // upload half of the test.
            put(name, "price");
            Files.write(new File(phone, name).toPath(), "price".getBytes("UTF-8"));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final SettingSkyDriveActivity home = open(SettingSkyDriveActivity.class, null);
        for (String name : names) {
            click(home, name);
            sendFromPreview(home, name);
        }
        // the same files uploaded from the phone, then opened from the upload list
        home.findViewById(R.id.cloud_upload).performClick();
        // The picker is built from the upload button's started intent, and all files are chosen
        // before one send.
        SelectLocalActivity picker = Robolectric.buildActivity(SelectLocalActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        for (String name : names) {
            click(picker, name);
        }
        picker.findViewById(R.id.tv_send).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Two files put plus two uploaded make four on the server.
                return disk.disks.get(USER).size() == 4;
            }
        });
        click(home, "传输列表");
        click(home, "上传列表");
        for (String name : names) {
            // Rows are searched only inside the transfer pager, so drive rows with the same names
            // are not clicked.
            click(home.findViewById(R.id.transferList_pager), name);
            // The preview's action bar title must also be the plain name.
            assertEquals(name, sendFromPreview(home, name).getActionBarTitle().toString());
        }
    }

    /** Files downloaded from their previews show in 传输列表's download list. */
    @Test
    public void filesDownloadedFromTheirPreviewsShowInTheDownloadList() throws Exception {
        String[] names = {"minutes.txt", "agenda.txt"};
        List<Intent> previews = new java.util.ArrayList<>();
        for (String name : names) put(name, "text");
        final SettingSkyDriveActivity home = open(SettingSkyDriveActivity.class, null);
        for (String name : names) {
            click(home, name);
            // Each tap starts a preview, and its intent is taken now because the next tap starts
            // another.
            previews.add(shadowOf(home).getNextStartedActivity());
        }
        click(home, "传输列表");
        for (int i = 0; i < names.length; i++) {
            // Each preview is built from its saved intent and told to download, while the transfer
            // list is open on the home screen.
            Robolectric.buildActivity(SkyDrivePreviewActivity.class, previews.get(i)).setup().get()
                    .findViewById(R.id.downloadBtn).performClick();
            final String name = names[i];
            await(new Callable<Boolean>() {
                public Boolean call() {
                    // The row must be shown and not only present, since it lies within the
                    // transfer pager.
                    TextView row = find(home.findViewById(R.id.transferList_pager), name);
                    return row != null && row.isShown();
                }
            });
        }
    }

    /** In 上传列表, two uploads that end together both move under 已完成, and 删除 picked meanwhile removes the chosen one. */
    @Test
    public void twoUploadsMoveUnderFinishedAndTheChosenOneIsDeleted() throws Exception {
        File phone = new File(Environment.getExternalStorageDirectory(), "Download");
        phone.mkdirs();
        Files.write(new File(phone, "one.txt").toPath(), "1".getBytes("UTF-8"));
        Files.write(new File(phone, "two.txt").toPath(), "2".getBytes("UTF-8"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final SettingSkyDriveActivity home = open(SettingSkyDriveActivity.class, null);
        click(home, "传输列表");
        click(home, "上传列表");
        home.findViewById(R.id.cloud_upload).performClick();
        SelectLocalActivity picker = Robolectric.buildActivity(SelectLocalActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        click(picker, "one.txt");
        click(picker, "two.txt");
        // The upload list's RecyclerView is looked up inside the transfer pager.
        final RecyclerView rows = home.findViewById(R.id.transferList_pager).findViewById(R.id.rcy_tasks);
        // The hold keeps both uploads unfinished while their row is long-pressed. The finally
        // block releases and clears the latch even if a step throws, so both uploads can end
        // together.
        disk.hold = new java.util.concurrent.CountDownLatch(1);
        try {
            picker.findViewById(R.id.tv_send).performClick();
            await(() -> find(rows, "two.txt") != null);
            // long-pressed while both still upload; they move before 删除 is picked
            View row = find(rows, "two.txt");
            while (row.getParent() != rows) row = (View) row.getParent();
            // The long press is done on the RecyclerView's direct child holding the name, not on
            // the TextView.
            row.performLongClick();
        } finally {
            disk.hold.countDown();
            disk.hold = null;
        }
        // Once both uploads have ended, the server holds two files and each name appears after the
        // finished header in order(). Item 0 of the dialog that the long press opened is picked
        // only after that.
        await(() -> disk.disks.get(USER).size() == 2 && order(rows).matches(".*已完成.*one.txt.*")
                && order(rows).matches(".*已完成.*two.txt.*"));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.yuntongxun.plugin.common.R.id.list)).performItemClick(null, 0, 0);
        // order(rows) is the failure message, so a failure shows the rows as they were.
        assertTrue(order(rows), order(rows).contains("one.txt") && !order(rows).contains("two.txt"));
    }

    /** A picture the server no longer has closes its preview's loading dialog. */
    @Test
    public void aPictureThatFailsToLoadClosesTheLoadingDialog() throws Exception {
        DiskRoutes.StoredFile map = put("map.png", "png");
        // Category 2, as the photo test's files have.
        map.category = 2;
        SettingSkyDriveActivity home = open(SettingSkyDriveActivity.class, null);
        click(home, "map.png");
        // The file is removed from the server after the tap but before the preview is built, so
        // the preview's load fails.
        disk.files.remove(map.filePubId);
        Robolectric.buildActivity(SkyDrivePreviewActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The names and section titles of a transfer list's rows, in order. */
    static String order(RecyclerView rows) {
        // Each task adds its name, a slash, its header text and a bar; for one.txt under a header
        // H, that gives one.txt/H|.
        String order = "";
        for (Object t : ((com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
            order += ((com.scott.transer.Task) t).getName() + "/" + ((com.scott.transer.Task) t).getHeaderText() + "|";
        }
        return order;
    }

    /** Opens the preview that this screen started, checks that it shows the name and sends the file with 发送给朋友. */
    static SkyDrivePreviewActivity sendFromPreview(Activity from, String name) throws Exception {
        // Takes the screen's next started intent, so each call gets the preview started by the
        // latest tap.
        final SkyDrivePreviewActivity preview = Robolectric.buildActivity(SkyDrivePreviewActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(name, ((TextView) preview.findViewById(R.id.fileName)).getText().toString());
        menu(preview, R.string.send_to_friend);
        // The wait peeks without taking the intent; the intent is taken once it has come, to read
        // its messages.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(preview).peekNextStartedActivity() != null;
            }
        });
        java.util.ArrayList<com.yuntongxun.plugin.im.dao.bean.RXMessage> sent =
                shadowOf(preview).getNextStartedActivity().getParcelableArrayListExtra("msg_ret");
        // The first message's user data is JSON nested as UserData, then Body, then fileName,
        // which must equal the plain name.
        assertEquals(name, new org.json.JSONObject(sent.get(0).getUserData())
                .getJSONObject("UserData").getJSONObject("Body").getString("fileName"));
        return preview;
    }

    /** Opens a preview's menu and picks the item that shows this text. */
    static void menu(SkyDrivePreviewActivity preview, int text) {
        // Menu item 0 opens a popup. Its content is taken as a ListView, and each row's view is
        // built to match the text.
        shadowOf(preview).clickMenuItem(0);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Every item whose view shows the text is clicked.
            if (find(menu.getAdapter().getView(i, null, menu), preview.getString(text)) != null) {
                menu.performItemClick(null, i, i);
            }
        }
    }

    /**
     * Searches the activity's whole window, starting from its decor view.
     */
    static void click(Activity a, String text) throws Exception {
        click(root(a), text);
    }

    /** Clicks the list row, or else the view, that shows text. */
    static void click(final View root, final String text) throws Exception {
        // Waits until the text appears, since lists fill only after the server answers.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return find(root, text) != null;
            }
        });
        View v = find(root, text);
        View row = v;
        // Climbs while the parent is a View and not a RecyclerView. If it stops at a RecyclerView,
        // the climbed view is a row and the row is clicked; otherwise the climb reached the top
        // and the text view itself is clicked.
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        (row.getParent() instanceof RecyclerView ? row : v).performClick();
        // Idles the main looper so the click's effects, such as a started activity, are in place
        // when the caller checks.
        ShadowLooper.idleMainLooper();
    }

    /** Opens a screen; the server answers once it is laid out, as over a real network. */
    static <T extends Activity> T open(Class<T> type, android.content.Intent intent) {
        // The latch is set before setup and released and cleared in finally, so it is released
        // even if setup throws.
        disk.hold = new java.util.concurrent.CountDownLatch(1);
        try {
            return Robolectric.buildActivity(type, intent).setup().get();
        } finally {
            disk.hold.countDown();
            disk.hold = null;
        }
    }

    static DiskRoutes.StoredFile put(String name, String data) throws Exception {
        DiskRoutes.StoredFile f = new DiskRoutes.StoredFile();
        // ids starts at 900, so the first file gets 901. The counter is never reset, so ids stay
        // unique across tests.
        f.filePubId = String.valueOf(ids.incrementAndGet());
        // The stored name is URL-encoded, and the tests expect screens to show the plain name.
        f.name = URLEncoder.encode(name, "UTF-8");
        f.data = data.getBytes("UTF-8");
        f.userId = USER;
        // Category 1 unless a test changes it on the returned file, as the photo tests do with 2.
        f.category = 1;
        f.createdAt = "2026-12-01 10:00:00";
        disk.files.put(f.filePubId, f);
        // The user's list is created on first use, and new files go to its front.
        disk.disks.computeIfAbsent(USER, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, f);
        return f;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The first TextView whose text starts with prefix. */
    static TextView find(View v, String prefix) {
        // Only visible TextViews count. The search is depth-first in child order and returns the
        // first match; an empty prefix matches any visible TextView.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE
                && ((TextView) v).getText().toString().startsWith(prefix)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), prefix);
                if (t != null) return t;
            }
        }
        return null;
    }

    static void await(Callable<Boolean> done) throws Exception {
        // Up to 200 tries, each idling the main looper, checking and then sleeping 25 ms, so about
        // five seconds plus looper time before the test fails.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
