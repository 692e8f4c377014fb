/*
 * Plain bean for one skill entry: a code, a byte level, a byte position id, and an icon held both
 * as a url and as a loaded Drawable. The two icon fields are independent, so setting the url
 * neither loads nor clears the Drawable.
 */
package com.quamerex.dragon.bean;

import android.graphics.drawable.Drawable;

public class OtherSkill {

	private String skillCode;
	private byte skillLevel;

	private Drawable skillIcon;
	private byte skillPosstionId;
	private String skillIconUrl;
	public String getSkillIconUrl() {
		return skillIconUrl;
	}

	public void setSkillIconUrl(String skillIconUrl) {
		this.skillIconUrl = skillIconUrl;
	}

	public Drawable getSkillIcon() {
		return skillIcon;
	}

	public void setSkillIcon(Drawable skillIcon) {
		this.skillIcon = skillIcon;
	}

	public byte getSkillLevel() {
		return skillLevel;
	}

	public void setSkillLevel(byte skillLevel) {
		this.skillLevel = skillLevel;
	}

	public String getSkillCode() {
		return skillCode;
	}

	public void setSkillCode(String skillCode) {
		this.skillCode = skillCode;
	}

	public byte getSkillPosstionId() {
		return skillPosstionId;
	}

	public void setSkillPosstionId(byte skillPosstionId) {
		this.skillPosstionId = skillPosstionId;
	}
}
