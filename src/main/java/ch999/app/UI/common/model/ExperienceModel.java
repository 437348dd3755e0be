/*
 * One usage review mapped by Gson, including its tags and replies, with a factory that maps a
 * whole JSONArrayProcess of them. Only the useful and reply counts have setters, so a screen can
 * update those counts in place after an action without reloading.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 一条使用心得（getAssess 的 data.experience 数组元素），replys 为它的回复
 */
public class ExperienceModel {
	private int expid;
	private float stars;
	private String writetime;
	private String author;
	private String buyinfo;
	private List<String> tag;
	private String exp;
	private int usefulnum;
	private int replynum;
	/**
	 * The element type expReply is used as named; the list is null when the review JSON has no
	 * replys key.
	 */
	private List<expReply> replys;

	/** 解析失败返回 null */
	public static List<ExperienceModel> GetExperience(JSONArrayProcess jsonArray) {
		// Works on the array's text with no stats check; the anonymous TypeToken keeps the element
		// type so that elements become ExperienceModel objects.
		return ModelParser.from(jsonArray.toString(), new TypeToken<List<ExperienceModel>>() {
		}.getType());
	}

	public int getExpid() {
		return expid;
	}

	public float getStars() {
		return stars;
	}

	public String getWritetime() {
		return writetime;
	}

	public String getAuthor() {
		return author;
	}

	public String getBuyinfo() {
		return buyinfo;
	}

	public List<String> getTag() {
		return tag;
	}

	public String getExp() {
		return exp;
	}

	public int getUsefulnum() {
		return usefulnum;
	}

	/**
	 * Changes only this object; nothing here sends the new count anywhere.
	 */
	public void setUsefulnum(int usefulnum) {
		this.usefulnum = usefulnum;
	}

	public int getReplynum() {
		return replynum;
	}

	public void setReplynum(int replynum) {
		this.replynum = replynum;
	}

	public List<expReply> getLstExpReply() {
		return replys;
	}
}
