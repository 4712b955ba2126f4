/*
 * Describes an enemy or map resource: its image names, combat stats, rewards and script strings
 * for life drain, damage addition, action, message and dialogue. BattleDialog clones one per fight
 * and reads lifeDrain, damageAddition, isFirst and the stats. getMoney applies the lucky-gold
 * doubling, and getResourceName prefers the thumbnail image over res.
 */
package com.melvomex.game.bean;

import android.text.TextUtils;

import app.tower.game.manager.GameManager;

import java.io.Serializable;

public class ResourcePropertyBean extends BeanParent implements
		Comparable<ResourcePropertyBean>, Serializable , Cloneable{

	public String name ;
	public String res ;
	// 缩略图 为空用res
	public String thumbnail ;
	// 生命值
	public int hp ;
	// 攻击力
	public int damage ;
	// 防御力
	public int defense ;
	// 获得经验
	public int exp ;
	// 获得金币
	public int money ;
	// 是否是大boss
	public boolean isBoss ;
	// 是否先手
	public boolean isFirst ;
	// 生命掠取
	public String lifeDrain ;
	// 攻击力附加
	public String damageAddition ;
	// 动作
	public String action;
	// 添加显示文本
	public String message ;
	// 敌人进行对话
	public String dialogue ;

	/**
	 * The money reward doubles when the hero holds the "gold" tool, so 15 becomes 30.
	 */
	public int getMoney(GameManager gameManager) {
		if(gameManager.getGameMain().haveLuckyGold()){
			return money * 2;
		}
		return money;
	}

	public String getResourceName() {
		if(TextUtils.isEmpty(thumbnail)){
			return res;
		}
		return thumbnail;
	}

	/**
	 * Orders by the sum of damage and defense: 20 + 10 against 15 + 5 gives 10, so this one sorts
	 * after the other.
	 */
	@Override
	public int compareTo(ResourcePropertyBean another) {
		return damage + defense - another.damage - another.defense;
	}

	/**
	 * super.clone makes a shallow field copy; the hand-written copy below is reached only if that
	 * call throws.
	 */
	@Override
	public ResourcePropertyBean clone() {
		try{
			return (ResourcePropertyBean) super.clone() ;
		}catch(CloneNotSupportedException e){
			// 不会执行
		}
		ResourcePropertyBean value = new ResourcePropertyBean() ;
		value.name = name ;
		value.res = res ;
		value.thumbnail = thumbnail ;
		value.hp = hp ;
		value.damage = damage ;
		value.defense = defense ;
		value.exp = exp ;
		value.money = money ;
		value.isBoss = isBoss ;
		value.isFirst = isFirst ;
		value.lifeDrain = lifeDrain ;
		value.damageAddition = damageAddition ;
		value.action = action ;
		value.message = message;
		value.dialogue = dialogue;
		return value ;
	}
}
