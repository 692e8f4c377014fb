/*
 * Shows the role's stats in a read-only panel, with every value taken from the RoleInf singleton.
 * The constructors inflate the layout, look up the text views and apply the app typeface. The
 * panel stays blank until initValue is called, and calling it again refreshes every line from
 * RoleInf's current values.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.util.Utils;

public class PersonalPropertyRightView extends RelativeLayout {
	private Context mContext;
	private TextView strengthAllTv;
	private TextView agilityAllTv;
	private TextView physiqueAllTv;
	private TextView luckAllTv;
	private TextView hpTv;
	private TextView attackTv;
	private TextView defenseTv;
	private TextView hitTv;
	private TextView critTv;
	private TextView batterTv; // 攻击意识
	private TextView dodgeTv;
	private TextView damageReductionTv;
	private TextView firstChallengeTv;

	public PersonalPropertyRightView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		createLayout();
	}

	public PersonalPropertyRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		createLayout();
	}

	public PersonalPropertyRightView(Context context) {
		super(context);
		mContext = context;
		createLayout();
	}

	private void createLayout() {
		View view = View.inflate(mContext,
				R.layout.personal_info_property_rihgt, null);
		strengthAllTv = (TextView) view.findViewById(R.id.strength_all_tv);
		agilityAllTv = (TextView) view.findViewById(R.id.agility_all_tv);
		physiqueAllTv = (TextView) view.findViewById(R.id.physique_all_tv);
		luckAllTv = (TextView) view.findViewById(R.id.luck_all_tv);
		hpTv = (TextView) view.findViewById(R.id.hp_tv);
		attackTv = (TextView) view.findViewById(R.id.attack_tv);
		defenseTv = (TextView) view.findViewById(R.id.defense_tv);
		hitTv = (TextView) view.findViewById(R.id.hit_tv);
		critTv = (TextView) view.findViewById(R.id.crit_tv);
		batterTv = (TextView) view.findViewById(R.id.batter_tv);
		dodgeTv = (TextView) view.findViewById(R.id.dodge_tv);
		damageReductionTv = (TextView) view
				.findViewById(R.id.damage_reduction_tv);
		firstChallengeTv = (TextView) view.findViewById(R.id.first_challenge_tv);
		setTypeface();

		ImageView rightIv = (ImageView) view.findViewById(R.id.right_iv);
		rightIv.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/gerenxinxi_bg.swf",
						PersonalPropertyRightView.this.hashCode())
				.getBitmapDrawable());
		addView(view);
	}

	private void setTypeface() {
		strengthAllTv.setTypeface(App.tf);
		agilityAllTv.setTypeface(App.tf);
		physiqueAllTv.setTypeface(App.tf);
		luckAllTv.setTypeface(App.tf);
		hpTv.setTypeface(App.tf);
		attackTv.setTypeface(App.tf);
		defenseTv.setTypeface(App.tf);
		hitTv.setTypeface(App.tf);
		critTv.setTypeface(App.tf);
		batterTv.setTypeface(App.tf);
		dodgeTv.setTypeface(App.tf);
		damageReductionTv.setTypeface(App.tf);
		firstChallengeTv.setTypeface(App.tf);
	}

	/**
	 * Each of the four base attributes shows "base + bonus" only when its bonus is above 0. For
	 * example, strength 30 with a bonus of 5 reads "30 + 5", and a bonus of 0 reads just "30".
	 */
	public void initValue() {
		// 力量
		if (RoleInf.getInstance().getSrtengthaddition() > 0) {
			strengthAllTv.setText(Utils.formatString(
					mContext,
					R.string.personal_info_strength,
					RoleInf.getInstance().getStrength() + " + "
							+ RoleInf.getInstance().getSrtengthaddition()));
		} else {
			strengthAllTv.setText(Utils.formatString(mContext,
					R.string.personal_info_strength,
					RoleInf.getInstance().getStrength() + ""));
		}

		// 敏捷
		if (RoleInf.getInstance().getAgilityaddition() > 0) {
			agilityAllTv.setText(Utils.formatString(
					mContext,
					R.string.personal_info_agility,
					RoleInf.getInstance().getAgility() + " + "
							+ RoleInf.getInstance().getAgilityaddition()));
		} else {
			agilityAllTv.setText(Utils.formatString(mContext,
					R.string.personal_info_agility,
					RoleInf.getInstance().getAgility() + ""));
		}
		// 体质
		if (RoleInf.getInstance().getPhysiqueaddition() > 0) {
			physiqueAllTv.setText(Utils.formatString(
					mContext,
					R.string.personal_info_physique,
					RoleInf.getInstance().getPhysique() + " + "
							+ RoleInf.getInstance().getPhysiqueaddition()));
		} else {
			physiqueAllTv.setText(Utils.formatString(mContext,
					R.string.personal_info_physique,
					RoleInf.getInstance().getPhysique() + ""));
		}
		// 运气
		if (RoleInf.getInstance().getLuckaddition() > 0) {
			luckAllTv.setText(Utils.formatString(
					mContext,
					R.string.personal_info_luck,
					RoleInf.getInstance().getLuck() + " + "
							+ RoleInf.getInstance().getLuckaddition()));
		} else {
			luckAllTv.setText(Utils.formatString(mContext,
					R.string.personal_info_luck,
					RoleInf.getInstance().getLuck() + ""));
		}
		hpTv.setText(Utils.formatString(mContext, R.string.personal_info_hp,
				RoleInf.getInstance().getMaxHp() + ""));
		attackTv.setText(Utils.formatString(mContext,
				R.string.personal_info_attack, RoleInf.getInstance()
						.getShowingMinAttack()
						+ "~" + RoleInf.getInstance().getShowingMaxAttack()));
		defenseTv.setText(Utils.formatString(mContext,
				R.string.personal_info_defense, RoleInf.getInstance()
						.getDefense() + ""));
		// The hit rate is divided by 100 with integer division, so 1234 is shown as 12. Unlike
		// crit, no percent sign is added.
		int hit = RoleInf.getInstance().getHitRate();
		hitTv.setText(Utils.formatString(mContext, R.string.personal_info_hit,
				(hit / 100) + ""));
		int crit = RoleInf.getInstance().getCritRate();

		// Zero is shown as a bare "0". Any other value is divided by 100 and gets a percent sign,
		// so 550 reads "5%" and 40 reads "0%".
		if (crit == 0) {
			critTv.setText(Utils.formatString(mContext,
					R.string.personal_info_crit, crit + ""));
		} else {
			critTv.setText(Utils.formatString(mContext,
					R.string.personal_info_crit, (crit / 100) + "%"));
		}

		// 攻击意识
		int attackConscious = RoleInf.getInstance().getAttackConscious();
		// Uses a fixed label, not a string resource. Nonzero values follow the same divide-by-100
		// and percent rule as crit.
		if (attackConscious == 0) {
			batterTv.setText("攻击意识：" + attackConscious);
		} else {
			batterTv.setText("攻击意识：" + (attackConscious / 100) + "%");
		}
		int dodge = RoleInf.getInstance().getDodgeRate();
		// Both branches print the same way for zero, and nonzero values are divided by 100 without
		// a percent sign, so 750 shows as 7.
		if (dodge == 0) {
			dodgeTv.setText(Utils.formatString(mContext,
					R.string.personal_info_dodge, dodge + ""));
		} else {
			dodgeTv.setText(Utils.formatString(mContext,
					R.string.personal_info_dodge, (dodge / 100) + ""));
		}
		// Damage reduction is shown as is, with no scaling.
		damageReductionTv.setText(Utils.formatString(mContext,
				R.string.personal_info_damage_reduction, RoleInf.getInstance()
						.getDamageReduction() + ""));
		// 防守意识
		int defenseConscious = RoleInf.getInstance().getDefenseConscious();
		// Shown in the first_challenge_tv view under a fixed label. It uses the same zero and
		// divide-by-100 percent rule as attack awareness.
		if (defenseConscious == 0) {
			firstChallengeTv.setText("防守意识：" + defenseConscious);
		} else {
			firstChallengeTv.setText("防守意识：" + (defenseConscious / 100) + "%");
		}
	}
}
