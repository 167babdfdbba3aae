/*
 * Robolectric tests of the family list reached from the home's left menu: the account's row and
 * its members, adding a member with a gallery portrait, editing a member, selecting and deleting
 * members in edit mode, and tapping a row to switch the selected user. Members are created through
 * the server's user/addmember call. They are read back from the stub store with Profile.person and
 * turned into UserInfoEntity by a Gson round trip. Local state is checked through
 * HealthEveryOneDbService. rowView forces a fixed 480x800 measure and layout before it looks up a
 * view holder, so rows exist without a real window. Each test logs in with its own account number.
 */
package com.welnera.healtheveryone.activity.family;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welnera.healtheveryone.Api;
import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.LoggedIn;
import com.welnera.healtheveryone.Pictures;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.Wait;
import com.welnera.healtheveryone.activity.display.BaseInfoActivity;
import com.welnera.healtheveryone.activity.user.EditInfoActivity;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.library.widght.wheel.select.WheelView;
import com.welnera.stubs.Profile;
import com.welnera.stubs.Records;
import com.welnera.stubs.Stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyListActivityTest {

    /**
     * Fixed inputs passed unchanged, together with R07, to every Records.measure call in these
     * tests.
     */
    private static final float[] R04 = {320f, 330f, 260f, 265f, 28f};
    private static final float[] R07 = {290f, 300f, 235f, 240f, 25f};

    @Test
    public void listShowsTheAccountThenItsMembersWithTheirNewestScore() throws Exception {
        UserInfoEntity me = LoggedIn.account("13900081001", "王强", 1, "1980-02-02", 176);
        int wife = member("李梅", "1982-08-08", 2, 163);
        int son = member("王小川", "2010-06-01", 1, 150);
        Records.measure(Stubs.STORE, Profile.person(wife), 56f, R04, R07);
        // The score is read from the stub store after measuring; a positive value shows the
        // measurement produced one.
        float score = onServer(wife).getScore();
        assertTrue(score > 0);

        FamilyListActivity family = fromMenu().get();
        RecyclerView list = family.findViewById(R.id.activity_family_list_list);
        Wait.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("王强", row(list, 0, R.id.item_family_list_name));
        assertEquals("李梅", row(list, 1, R.id.item_family_list_name));
        // The row prints the float score followed by "分", so the expected text is built from the
        // same float.
        assertEquals(score + "分", row(list, 1, R.id.item_family_list_score));
        assertEquals("王小川", row(list, 2, R.id.item_family_list_name));
        // The local family list holds only the members, two here, and not the account itself.
        assertEquals(2, HealthEveryOneDbService.getInstance().loadUserInfoEntityFamilyList(me.getId()).size());
        // A member's usertype holds the owning account's id as a string.
        assertEquals(String.valueOf(me.getId()), HealthEveryOneDbService.getInstance().loadUserInfoEntity(son).getUsertype());
    }

    @Test
    public void addAMemberWithPortraitFromTheGallery() throws Exception {
        UserInfoEntity me = LoggedIn.account("13900081002", "赵磊", 1, "1978-03-03", 172);
        ActivityController<FamilyListActivity> controller = fromMenu();
        FamilyListActivity family = controller.get();
        RecyclerView list = family.findViewById(R.id.activity_family_list_list);
        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        family.findViewById(R.id.activity_family_add_friend).performClick();
        EditInfoActivity add = Robolectric.buildActivity(EditInfoActivity.class,
                shadowOf(family).getNextStartedActivity()).setup().get();

        ((EditText) add.findViewById(R.id.activity_edit_info_name)).setText("赵小雨");
        add.findViewById(R.id.activity_edit_info_select_female).performClick();
        // The year wheel starts 100 years before the current year, so index 2012 - (year - 100)
        // selects 2012. Month index 9 is October and day index 4 is the 5th, which gives
        // 2012-10-05.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        ((WheelView) add.findViewById(R.id.activity_edit_info_birthday_year)).setCurrentItem(2012 - (year - 100));
        ((WheelView) add.findViewById(R.id.activity_edit_info_birthday_month)).setCurrentItem(9);
        ((WheelView) add.findViewById(R.id.activity_edit_info_birthday_day)).setCurrentItem(4);
        ((WheelView) add.findViewById(R.id.activity_edit_info_height)).setCurrentItem(145 - 50);
        add.findViewById(R.id.activity_edit_info_edit_portrait).performClick();
        // The portrait choice opens a popup window; its photo entry starts the gallery pick that
        // is checked below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_show_edit_image_photo).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = Pictures.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM_0042.jpg"), 1200, 900);
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // Registers the photo's bytes for the picked content URI, so the screen can read it
        // through the content resolver.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // After the pick, the screen starts a crop that writes to EXTRA_OUTPUT. The test writes a
        // 500-pixel crop to that path, as a crop app would, and returns a null result.
        Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
        Pictures.crop(photo, new File(((Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()), 500);
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, null);
        add.findViewById(R.id.activity_edit_info_enter).performClick();

        // A member under 18 gets the growth notice first; confirming it closes the screen.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(add::isFinishing);
        assertEquals("添加亲友成功", ShadowToast.getTextOfLatestToast());
        // Cycling the controller through restart makes the list screen show the new member; two
        // rows means the account plus one member.
        controller.pause().stop().restart().start().resume();
        assertEquals(2, list.getAdapter().getItemCount());
        // The account has exactly one member here, so index 0 is the one just added.
        UserInfoEntity added = HealthEveryOneDbService.getInstance().loadUserInfoEntityFamilyList(me.getId()).get(0);
        UserInfoEntity server = onServer(added.getId());
        // All the server fields are compared as one string: name, gender 2, birthdate, height 145
        // and the owner's id as usertype.
        assertEquals("赵小雨 2 2012-10-05 145 " + me.getId(), server.getUsername() + " " + server.getGender() + " "
                + server.getBirthdate() + " " + server.getHeight() + " " + server.getUsertype());
        // The portrait stored locally must match the one the server holds.
        assertEquals(server.getHeadimg(), added.getHeadimg());
    }

    @Test
    public void aRowsEditChangesTheMember() throws Exception {
        LoggedIn.account("13900081003", "钱锋", 1, "1975-05-05", 178);
        int mother = member("钱老太", "1950-01-20", 2, 155);
        ActivityController<FamilyListActivity> controller = fromMenu();
        FamilyListActivity family = controller.get();
        RecyclerView list = family.findViewById(R.id.activity_family_list_list);
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        // The header's right button switches the list into edit mode, where each row shows its
        // edit and select controls.
        family.findViewById(R.id.part_title_header_right).performClick();
        rowView(list, 1, R.id.item_family_list_edit).performClick();
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class,
                shadowOf(family).getNextStartedActivity()).setup().get();
        EditText name = edit.findViewById(R.id.activity_edit_info_name);
        assertEquals("钱老太", name.getText().toString());

        name.setText("钱奶奶");
        ((WheelView) edit.findViewById(R.id.activity_edit_info_height)).setCurrentItem(153 - 50);
        edit.findViewById(R.id.activity_edit_info_enter).performClick();
        Wait.until(edit::isFinishing);
        assertEquals("修改信息成功", ShadowToast.getTextOfLatestToast());
        UserInfoEntity server = onServer(mother);
        assertEquals("钱奶奶 2 1950-01-20 153", server.getUsername() + " " + server.getGender() + " "
                + server.getBirthdate() + " " + server.getHeight());
        // Restarting the list screen reloads it, and the row then shows the new name.
        controller.pause().stop().restart().start().resume();
        assertEquals("钱奶奶", row(list, 1, R.id.item_family_list_name));
    }

    @Test
    public void editModeSelectsAndDeletesMembers() throws Exception {
        UserInfoEntity me = LoggedIn.account("13900081004", "孙浩", 1, "1984-09-09", 170);
        int brother = member("孙涛", "1987-12-12", 1, 172);
        int niece = member("孙可", "2015-03-03", 2, 120);
        Records.measure(Stubs.STORE, Profile.person(niece), 22f, R04, R07);
        FamilyListActivity family = fromMenu().get();
        RecyclerView list = family.findViewById(R.id.activity_family_list_list);
        Wait.until(() -> list.getAdapter().getItemCount() == 3);
        family.findViewById(R.id.part_title_header_right).performClick();
        assertEquals(View.VISIBLE, family.findViewById(R.id.activity_family_ctrl).getVisibility());
        // Row 2 is the niece. Deleting her removes her from the stub store, the local database and
        // the server.
        rowView(list, 2, R.id.item_family_list_select_image).performClick();
        family.findViewById(R.id.activity_family_ctrl_delete).performClick();

        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("孙涛", row(list, 1, R.id.item_family_list_name));
        assertNull(Profile.person(niece));
        assertNull(HealthEveryOneDbService.getInstance().loadUserInfoEntity(niece));
        String reply = Api.post("measurerecord/getnewone", "userid", String.valueOf(niece));
        // Asking the server for the removed member's newest record now fails with error 1013.
        assertEquals(1013, new Gson().fromJson(reply, Reply.class).error);
        // The brother is left as the account's only member.
        assertEquals(brother, HealthEveryOneDbService.getInstance().loadUserInfoEntityFamilyList(me.getId()).get(0).getId());
    }

    @Test
    public void selectAllKeepsEveryMemberAlsoTheRowsScrolledToAndASecondPressUnchecksThem() throws Exception {
        LoggedIn.account("13900081007", "郭平", 1, "1976-06-06", 175);
        // Fourteen members plus the account make 15 rows, more than fit in 800 pixels, so
        // scrolling recycles row views.
        int[] members = new int[14];
        for (int i = 0; i < members.length; i++) {
            // Genders alternate between 1 and 2; heights run from 160 to 173 cm.
            members[i] = member("郭平" + i, "1990-01-01", 1 + i % 2, 160 + i);
        }
        FamilyListActivity family = fromMenu().get();
        RecyclerView list = family.findViewById(R.id.activity_family_list_list);
        Wait.until(() -> list.getAdapter().getItemCount() == 15);
        family.findViewById(R.id.part_title_header_right).performClick();
        View all = family.findViewById(R.id.activity_family_ctrl_all_select);
        all.performClick();
        // Lays out the first rows before scrolling, so the rows further down reuse their views.
        rowView(list, 1, R.id.item_family_list_select_image);
        // the rows scrolled to reuse the rows that went out of sight
        list.scrollBy(0, 2000);
        // Row 14 was bound after "select all" was pressed, yet it is checked, so the selection is
        // kept per member and not per view.
        assertTrue(((CheckBox) rowView(list, 14, R.id.item_family_list_select_image)).isChecked());
        // A second press of "select all" clears every check.
        all.performClick();
        assertFalse(((CheckBox) rowView(list, 14, R.id.item_family_list_select_image)).isChecked());
        all.performClick();
        rowView(list, 14, R.id.item_family_list_select_image);
        // With everything selected again, delete removes all 14 members, leaving only the
        // account's row.
        family.findViewById(R.id.activity_family_ctrl_delete).performClick();

        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        for (int member : members) {
            assertNull(Profile.person(member));
        }
    }

    @Test
    public void tappingAMemberMakesItTheSelectedUser() throws Exception {
        LoggedIn.account("13900081005", "周洋", 1, "1981-10-10", 174);
        int daughter = member("周甜", "2009-04-04", 2, 152);
        Records.measure(Stubs.STORE, Profile.person(daughter), 40f, R04, R07);
        FamilyListActivity family = fromMenu().get();
        RecyclerView list = family.findViewById(R.id.activity_family_list_list);
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        // Tapping a row's main area makes that member the selected user and closes the list.
        rowView(list, 1, R.id.item_family_list_main).performClick();

        Wait.until(family::isFinishing);
        assertEquals(daughter, HealthEverOneApplication.getInstance().getSelectUserInfo().getId());
        // Selecting the member also stores the member's newest record in the local database.
        assertTrue(HealthEveryOneDbService.getInstance().loadHealthRecordEntityNew(daughter) != null);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent announces the change of the selected user.
        assertEquals("action_broadcast_change_select", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void tappingTheAccountsOwnRowSelectsItBackWithoutAskingTheServer() throws Exception {
        UserInfoEntity me = LoggedIn.account("13900081006", "冯军", 1, "1977-07-07", 180);
        int wife = member("冯丽", "1979-02-14", 2, 160);
        FamilyListActivity family = fromMenu().get();
        RecyclerView list = family.findViewById(R.id.activity_family_list_list);
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        // The wife is made the selected user first, so the tap on the account's own row has to
        // switch the selection back.
        HealthEverOneApplication.getInstance().setSelectUserInfo(HealthEveryOneDbService.getInstance().loadUserInfoEntity(wife));

        rowView(list, 0, R.id.item_family_list_main).performClick();
        // Checked straight after the click, with no wait, as this path makes no server call.
        assertTrue(family.isFinishing());
        assertEquals(me.getId(), HealthEverOneApplication.getInstance().getSelectUserInfo().getId());
    }

    /**
     * A Gson round trip turns the stub store's person into the app's entity, so the server fields
     * can be compared with app types.
     */
    static UserInfoEntity onServer(int id) {
        return new Gson().fromJson(new Gson().toJson(Profile.person(id)), UserInfoEntity.class);
    }

    /** The home's left menu -> family. */
    static ActivityController<FamilyListActivity> fromMenu() {
        // Opens the home screen, then its left menu, then the family entry. It returns the
        // controller already set up, so tests can drive the list screen through restarts.
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        home.findViewById(R.id.part_base_info_header_left).performClick();
        home.findViewById(R.id.part_left_menu_family).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FamilyListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FamilyListActivity.class, intent).setup();
    }

    static String row(RecyclerView list, int position, int id) {
        return ((TextView) rowView(list, position, id)).getText().toString();
    }

    /** A view of the list's row at that position, after the list has laid out its rows. */
    static View rowView(RecyclerView list, int position, int id) {
        // Measures the list at exactly 480x800 and lays it out, so view holders exist for the rows
        // in view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A family member added on the server as the app adds one (user/addmember). */
    public static int member(String name, String birthdate, int gender, int height) throws Exception {
        // The server replies with the new member in data, and its id is returned.
        String reply = Api.post("user/addmember", "username", name, "birthdate", birthdate,
                "gender", String.valueOf(gender), "height", String.valueOf(height));
        return new Gson().fromJson(reply, Reply.class).data.getId();
    }

    /**
     * The reply envelope of the server calls used here: an error code and the user in data.
     */
    static class Reply {
        int error;
        UserInfoEntity data;
    }
}
