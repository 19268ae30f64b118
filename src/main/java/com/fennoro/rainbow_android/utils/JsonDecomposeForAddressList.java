/*
 * Parses an address-list response by walking data.list and copying each element's id, user id,
 * name, address, post code, mobile and status into an AddressUnit.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.AddressUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDecomposeForAddressList {
	public static List<AddressUnit> getAddressList(String json) {

		List<AddressUnit> addressList = new ArrayList<AddressUnit>();
		try {
			JSONObject JsonData = new JSONObject(json).getJSONObject("data");
			JSONArray list = JsonData.getJSONArray("list");

			// Entries are appended in array order. A missing or mistyped key stops the loop, and
			// the exception is caught below, so the caller gets only the addresses built before
			// the failing element, or an empty list.
			for (int i = 0; i < list.length(); i++) {
				AddressUnit addressUnit = new AddressUnit();
				addressUnit.setId(list.getJSONObject(i).getInt("id"));
				addressUnit.setUserId(list.getJSONObject(i).getInt("userId"));
				addressUnit.setName(list.getJSONObject(i).getString("name"));
				addressUnit.setAddress(list.getJSONObject(i)
						.getString("address"));
				addressUnit.setPostCode(list.getJSONObject(i).getString(
						"postCode"));
				addressUnit.setMobile(list.getJSONObject(i).getString("mobile"));
				addressUnit.setStatus(list.getJSONObject(i).getInt("status"));

				addressList.add(addressUnit);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addressList;
	}

}
