/*
 * Tests the family member screens, reached from the Mine tab as user 1. The first test adds a
 * baby. Finishing is tried before a name, a birthdate and a gender are set, and each attempt must
 * be refused with a toast while no member is stored. The test then picks gender, height and
 * weight, saves, renames the baby from the list and deletes it by long press. The second test
 * opens the adult detail for user 1. It then expects deleting user 1 to be refused, and invites by
 * SMS and by share. row finds a member row by text, member finds a store member by name, and pick
 * drives one picker screen and comes back.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Family members: the list, adding, editing and deleting a baby, an adult's detail, inviting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class FamilyTest {

    /**
     * The wait for 小雨 makes sure the list has loaded before any test looks up rows.
     */
    static Activity openFamily() throws Exception {
        Activity main = Phone.signIn("13800000001");
        Phone.tap(main, R.id.tab_5);
        Phone.tap(main, R.id.family_layout);
        Activity family = Phone.next();
        assertTrue(family instanceof ActivityFamilyMemberList);
        assertTrue(Phone.waitUntil(() -> Phone.text(family).contains("小雨")));
        return family;
    }

    /**
     * The list is laid out first, and only its attached children are searched. A name further
     * down, outside the laid-out area, is not found. The AssertionError message includes the whole
     * screen text.
     */
    static View row(Activity a, String name) {
        RecyclerView rv = FollowListTest.list(a);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (Phone.text(rv.getChildAt(i)).contains(name)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + Phone.text(a));
    }

    /**
     * Returns the first member in the store's iteration order whose userName equals name exactly,
     * or null if there is none.
     */
    static Store.Member member(String name) {
        for (Store.Member m : Phone.store().members.values()) {
            if (m.userName.equals(name)) {
                return m;
            }
        }
        return null;
    }

    /** Opens a picker screen from the unit screen, picks with the given action, and returns. */
    static void pick(Activity unit, int layout, boolean ruler) throws Exception {
        Phone.tap(unit, layout);
        Activity picker = Phone.next();
        // Ruler pickers are dragged through UserDetailTest.drag with 3 and then confirmed. Other
        // pickers get their first option clicked.
        if (ruler) {
            UserDetailTest.drag(picker.findViewById(R.id.scale_horizontal_view), 3);
            Phone.tap(picker, R.id.confirm_tv);
        } else {
            ((ViewGroup) picker.findViewById(R.id.pop_content_layout)).getChildAt(0).performClick();
        }
        // Going back from the picker returns to the unit screen, where the chosen value is
        // expected to show.
        Phone.back(picker);
    }

    @Test
    public void addEditAndDeleteABaby() throws Exception {
        Activity family = openFamily();
        Phone.tap(family, R.id.add_baby_tv);
        Activity unit = Phone.next();
        // Nothing is sent without a name.
        Phone.tap(unit, R.id.finish_tv);
        // The tests expect the checks in this order: name, then birthdate, then gender. Each
        // failing tap shows one toast and sends nothing.
        assertEquals("请填写昵称～", ShadowToast.getTextOfLatestToast());

        Phone.type(unit, R.id.name_et, "小雪");
        Phone.tap(unit, R.id.finish_tv);
        assertEquals("请填写生日～", ShadowToast.getTextOfLatestToast());
        Phone.tap(unit, R.id.birthdate_layout);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The date dialog is confirmed with whatever date it opens on.
        UserDetailTest.clickText(picker.getWindow().getDecorView(), "确定");
        Phone.tap(unit, R.id.finish_tv);
        assertEquals("请填写性别", ShadowToast.getTextOfLatestToast());
        // No member may exist yet, because every finish so far has been refused.
        assertEquals(null, member("小雪"));
        pick(unit, R.id.gender_layout, false);
        pick(unit, R.id.height_layout, true);
        pick(unit, R.id.weight_layout, true);
        // The height is read as the screen shows it. It is later compared with the stored height
        // plus "cm".
        String height = ((android.widget.TextView) unit.findViewById(R.id.height_tv)).getText().toString();
        Phone.tap(unit, R.id.finish_tv);
        assertTrue(Phone.waitUntil(unit::isFinishing));
        Store.Member added = member("小雪");
        // The first gender option picked above is expected to be stored as "M".
        assertEquals("M", added.gender);
        assertEquals(height, added.height + "cm");
        Phone.back(unit);
        assertTrue(Phone.waitUntil(() -> Phone.text(family).contains("小雪")));

        // Edit: the detail is loaded, the name changed.
        row(family, "小雪").performClick();
        Activity edit = Phone.next();
        // The edit screen is expected to load the saved detail, which the test detects by the
        // earlier height text.
        assertTrue(Phone.waitUntil(() -> Phone.text(edit).contains(height)));
        Phone.type(edit, R.id.name_et, "小雪花");
        Phone.tap(edit, R.id.finish_tv);
        assertTrue(Phone.waitUntil(edit::isFinishing));
        // The same Member object fetched after adding is checked, so the edit is expected to
        // update the store entry in place.
        assertEquals("小雪花", added.userName);
        Phone.back(edit);
        assertTrue(Phone.waitUntil(() -> Phone.text(family).contains("小雪花")));

        // Delete by long press: only the dialog opens.
        MessageCenterTest.longPress(row(family, "小雪花"));
        // A long press must start no activity, only the confirm dialog.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        MessageCenterTest.confirm();
        // Confirming must remove the member from both the store and the list.
        assertTrue(Phone.waitUntil(() -> !Phone.store().members.containsKey(added.id) && !Phone.text(family).contains("小雪花")));
    }

    @Test
    public void anAdultOpensTheirDetailAndInvitingSendsTheLinkBySms() throws Exception {
        Activity family = openFamily();
        Store.User me = Phone.store().users.get(1);
        row(family, me.name).performClick();
        Activity adult = Phone.next();
        assertTrue(adult instanceof ActivityAdultDetail);
        // The adult detail is expected to be opened with the extra flag set to "edit".
        assertEquals("edit", adult.getIntent().getStringExtra("flag"));

        // The server refuses to delete oneself: the row stays and its reason is shown.
        MessageCenterTest.longPress(row(family, me.name));
        // Confirming deletion of user 1's own row must fail. The wait below looks for the refusal
        // toast, and the row must stay.
        MessageCenterTest.confirm();
        assertTrue(Phone.waitUntil(() -> "不能删除自己".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Phone.text(family).contains(me.name));

        // The invite button is found inside bottom_layout, not looked up from the activity
        // directly.
        family.findViewById(R.id.bottom_layout).findViewById(R.id.invite_family).performClick();
        Activity invite = Phone.next();
        // An invalid number sends nothing.
        Phone.type(invite, R.id.phone_number_tv, "123");
        // With the three-digit number "123", the invite screen must stay open.
        Phone.tap(invite, R.id.weibo_share);
        assertFalse(invite.isFinishing());
        Phone.type(invite, R.id.phone_number_tv, "13900000009");
        Phone.tap(invite, R.id.weibo_share);
        assertTrue(Phone.waitUntil(invite::isFinishing));
        // The SMS screen is started for a result. Its intent must carry the typed number as
        // "address" and an invite link as "sms_body".
        Intent sms = shadowOf(invite).getNextStartedActivityForResult().intent;
        assertEquals("13900000009", sms.getStringExtra("address"));
        assertTrue(sms.getStringExtra("sms_body").contains("/invite/family/"));

        // By share: the link goes to the share panel and the invite panel closes.
        family.findViewById(R.id.bottom_layout).findViewById(R.id.invite_family).performClick();
        Activity byShare = Phone.next();
        Phone.type(byShare, R.id.phone_number_tv, "13900000009");
        // Inviting by share is expected to close the invite screen as well.
        Phone.tap(byShare, R.id.qq_share);
        assertTrue(Phone.waitUntil(byShare::isFinishing));
    }
}
