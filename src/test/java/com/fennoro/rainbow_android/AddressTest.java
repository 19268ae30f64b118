package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.Store;

/** The address book: adding with its field checks, setting the default, editing, removing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class AddressTest {

    private static void save(Activity add, String name, String mobile, String zip, String address, String toast) {
        Phone.type(add, R.id.name_et, name);
        Phone.type(add, R.id.num_et, mobile);
        Phone.type(add, R.id.zip_code_et, zip);
        Phone.type(add, R.id.adress_content_et, address);
        Phone.tap(add, R.id.save_adress);
        if (toast != null) {
            assertTrue(toast, Shop.toastShown(toast));
        }
    }

    @Test
    public void addingChecksEachFieldThenSavesTheDefaultAddress() throws Exception {
        Activity book = Shop.open(Shop.me(), R.id.address_layout);
        Activity add = Shop.open(book, R.id.add_address_layout);
        String street = "北京市朝阳区建国路88号现代城5号楼1203室";
        save(add, "", "", "", "", "请输入收货人");
        save(add, "王芳", "", "", "", "请输入联系电话");
        save(add, "王芳", "13900000009", "", "", "请输入邮编");
        save(add, "王芳", "13900000009", "100022", "", "请输入收货地址");
        save(add, "王芳", "13900000009", "100022", "北京市朝阳区", "收货地址最少15个字");
        save(add, "王芳", "1390000000", "100022", street, "请输入正确的手机号");
        save(add, "王芳", "13900000009", "1000", street, "请输入正确的邮政编码");
        assertTrue(Shop.user(1).addresses.isEmpty());

        save(add, "王芳", "13900000009", "100022", street, null);
        assertTrue(Phone.waitUntil(add::isFinishing));
        Phone.back(add);
        assertTrue(Shop.toastShown("您的收货地址已添加"));
        assertTrue(Phone.waitUntil(() -> Phone.text(book).contains("王芳")));
        Store.Address saved = Shop.user(1).addresses.get(0);
        assertEquals(street, saved.address);
        assertEquals("13900000009", saved.mobile);
        assertEquals("100022", saved.postCode);
        assertEquals(1, saved.status);
        assertTrue(((CheckBox) Shop.row(book, R.id.adress_list, 0).findViewById(R.id.checkbox_cb)).isChecked());
    }

    @Test
    public void theBookSetsTheDefaultEditsAndRemoves() throws Exception {
        Store.Address home = Shop.address(1, "王芳", true);
        Store.Address office = Shop.address(1, "张伟", false);
        Activity book = Shop.open(Shop.me(), R.id.address_layout);
        assertTrue(Phone.waitUntil(() -> Phone.text(book).contains("张伟")));

        // Checking the second row's box makes it the default.
        Shop.tapIn(book, R.id.adress_list, 1, R.id.checkbox_cb);
        assertTrue(Phone.waitUntil(() -> office.status == 1 && home.status == 0));
        assertTrue(Shop.toastShown("设置成功"));
        // Tapping the default's own box again keeps it checked and the default, with a prompt.
        Shop.tapIn(book, R.id.adress_list, 1, R.id.checkbox_cb);
        assertTrue(Shop.toastShown("请设置默认地址"));
        assertTrue("the default's box stays checked", ((CheckBox) Shop.row(book, R.id.adress_list, 1).findViewById(R.id.checkbox_cb)).isChecked());
        assertEquals(1, office.status);

        // Editing the first: a new name, and its default switch turned on.
        Shop.tapIn(book, R.id.adress_list, 0, R.id.edit_layout);
        Activity edit = Phone.next();
        assertEquals("王芳", ((android.widget.EditText) edit.findViewById(R.id.name_et)).getText().toString());
        Phone.type(edit, R.id.name_et, "王芳芳");
        Phone.tap(edit, R.id.switch_button);
        Phone.tap(edit, R.id.save_tv);
        assertTrue(Phone.waitUntil(edit::isFinishing));
        Phone.back(edit);
        assertTrue(Shop.toastShown("您的收货地址已保存"));
        assertTrue(Phone.waitUntil(() -> "王芳芳".equals(home.name) && home.status == 1 && office.status == 0));
        assertTrue(Phone.waitUntil(() -> Phone.text(book).contains("王芳芳")));

        // Removing the second after confirming.
        Shop.tapIn(book, R.id.adress_list, 1, R.id.remove_layout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<Store.Address> left = Shop.user(1).addresses;
        assertTrue(Phone.waitUntil(() -> left.size() == 1 && left.get(0) == home));
        assertTrue(Phone.waitUntil(() -> !Phone.text(book).contains("张伟")));
        assertFalse(Phone.text(book).contains("张伟"));
    }
}
