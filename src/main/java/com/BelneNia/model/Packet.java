/*
 * Wraps a JSON reply that has state, other, command and msg keys. The constructor sets isok from
 * whether state equals "error" and keeps other as untyped data. The to_* methods cast that data to
 * a JSONArray or JSONObject and convert it through JsonTools. getError builds a failed packet
 * whose data is a message string.
 */
package com.BelneNia.model;

import com.BelneNia.util.JsonTools;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Packet {

	public boolean isIsok() {
		return isok;
	}

	public void setIsok(boolean isok) {
		this.isok = isok;
	}

	/**
	 * The JSON constructor does not set this field; only setState writes it.
	 */
	private String state;

	public List<Map<String, Object>> to_list_items() throws JSONException {
		// The cast throws ClassCastException when data is not a JSONObject, for example on the
		// string data set by getError.
		JSONArray array = ((JSONObject) getData()).getJSONArray("items");
		return JsonTools.listKeyMap(array);
	}

	public List<Map<String, Object>> to_list() throws JSONException {
		return JsonTools.listKeyMap((JSONArray) getData());
	}

	public List<Map<String, Object>> to_list_notItem() throws JSONException {
		return JsonTools.listKeyMap((JSONArray) getData());
	}

	public Map<String, Object> to_obj() throws JSONException {
		return JsonTools.getMapForJson((JSONObject) getData());
	}

	public JSONObject to_json() {
		return (JSONObject) getData();
	}

	private Object data;

	private String command;

	private String msg;

	private boolean isok;

	public Packet(JSONObject receive) throws JSONException {

		// Any state other than "error" counts as success; a missing key throws JSONException.
		isok = !receive.getString("state").equals("error");
		data = receive.get("other");
		command = receive.getString("command");
		msg = receive.getString("msg");

	}

	public Packet() {
	}

	public static Packet getError() {
		Packet p = new Packet();
		p.isok = false;
		p.data = "请求失败，请稍后重试";
		p.command = "";
		p.msg = "";

		return p;

	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
