/*
 * Keeps shortcut contacts in the shared static list VHApplication.shortcutContacts and backs that
 * list up to an XML file on external storage, reporting the result with a toast.
 */
package com.norvevia.vui.launcher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.entity.ContactInfo;

import java.io.File;
import java.io.FileOutputStream;

public class ShortcutContactsUtil {
    /**
     * Adds a ContactInfo holding only the name and number to the shared list, with no duplicate
     * check, and always returns true.
     */
    public static boolean saveContactToList(String raw_contact_id,Bitmap bitmap,String name,String number){
       ContactInfo contact=new ContactInfo();
        contact.setUserName(name);
        contact.setNumber(number);
        VHApplication.shortcutContacts.add(contact);
        return true;
    }
    /**
     * Rewrites shortcut_contacts.xml in the external storage root on every call, with one
     * <contact> per list entry. htmlEncode escapes markup characters, and a null field is written
     * as the text null. Any exception shows the failure toast.
     */
    public static void saveContactToFile(Context context){
        StringBuilder sb=new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<contacts>");
        for(ContactInfo contact : VHApplication.shortcutContacts){
            sb.append("<contact>");
            sb.append("<name>");
            sb.append(TextUtils.htmlEncode(String.valueOf(contact.getUserName())));
            sb.append("</name>");
            sb.append("<number>");
            sb.append(TextUtils.htmlEncode(String.valueOf(contact.getNumber())));
            sb.append("</number>");
            sb.append("</contact>");
        }
        sb.append("</contacts>");

        try {
            File file=new File(Environment.getExternalStorageDirectory(),"shortcut_contacts.xml");
            FileOutputStream fos=new FileOutputStream(file);
            fos.write(sb.toString().getBytes());
            fos.close();
            Toast.makeText(context,"备份成功",Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context,"备份失败",Toast.LENGTH_LONG).show();
        }
    }
}
