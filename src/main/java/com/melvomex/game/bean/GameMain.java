/*
 * Holds the hero's game state: floor, level, combat stats, money, experience, position, tools,
 * keys, opened floors and extra arguments. It is built from JSON with Gson through fromJson, which
 * puts in empty tools, keys and mapOpen collections when the JSON lacks them. Equality and hashing
 * cover only the numeric stats, the help and fly flags and the keys map, so tools, position and
 * opened floors play no part. getAdditionDamage turns an enemy's damage-addition expression into
 * the hero's attack for a fight, and haveLuckyGold tests the tool map for the "gold" key.
 */
package com.melvomex.game.bean;

import core.engine.script.util.ExpressionUtils;

import android.text.TextUtils;

import app.tower.game.manager.GameManager;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GameMain extends BeanParent implements Serializable {
    public static final long serialVersionUID = 1L;

    // 楼层
    public int floor;
    // 等级
    public int level;
    // 生命值
    public int hp;
    // 攻击力
    public int damage;
    // 防御力
    public int defense;
    // 金币
    public int money;
    // 经验
    public int exp;
    public boolean help;
    public boolean fly;
    // 当前位置
    public HeroPositionBean position;
    // 道具
    public Map<String, GameInformation.ToolProperty> tools;
    // 持有的钥匙
    public Map<String, Integer> keys;
    // 是否开启过本层楼
    public Set<Integer> mapOpen;
    // 游戏拓展属性
    public Map<String, Integer> gameArgs;
    // 是否完成游戏
    public boolean isFinish;
    // 是否看过简介
    public boolean isIntroduce;

    /**
     * Gson leaves fields that are absent from the JSON as null, so empty tools, keys and mapOpen
     * collections are put in here; haveLuckyGold reads tools, and equals and hashCode read keys,
     * with no null check.
     */
    public static GameMain fromJson(Gson gson, String json) {
        GameMain gameMain = gson.fromJson(json, GameMain.class);
        if (gameMain.tools == null) {
            gameMain.tools = new HashMap<>();
        }
        if (gameMain.keys == null) {
            gameMain.keys = new HashMap<>();
        }
        if (gameMain.mapOpen == null) {
            gameMain.mapOpen = new HashSet<>();
        }
        return gameMain;
    }

    /**
     * Compares only the seven stats, the two flags and the keys map; tools, position, mapOpen,
     * gameArgs, isFinish and isIntroduce are ignored, as they are in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null)
            return false;

        if (GameMain.class != o.getClass())
            return false;

        GameMain other = (GameMain) o;
        if (floor != other.floor)
            return false;
        if (level != other.level)
            return false;
        if (hp != other.hp)
            return false;
        if (damage != other.damage)
            return false;
        if (defense != other.defense)
            return false;
        if (money != other.money)
            return false;
        if (exp != other.exp)
            return false;
        if (help != other.help)
            return false;
        if (fly != other.fly)
            return false;

        if (!keys.equals(other.keys)) {
            return false;
        }
        return true;
    }

    /**
     * With no expression the hero's own damage is used. Otherwise the expression is evaluated
     * against the game manager and a numeric result is truncated to int (12.7 gives 12), while a
     * result that is not a number falls back to damage.
     */
    public int getAdditionDamage(GameManager gameManager, String damageAddition) {
        if (TextUtils.isEmpty(damageAddition)) {
            return damage;
        } else {
            Object value = ExpressionUtils.evaluate(gameManager, damageAddition);
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
        }
        return damage;
    }

    /**
     * Folds the same fields as equals with the multiplier 31, so equal states get equal hashes;
     * keys must be non-null here, as in equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = floor;
        result = prime * result + level;
        result = prime * result + hp;
        result = prime * result + damage;
        result = prime * result + defense;
        result = prime * result + money;
        result = prime * result + exp;
        result = prime * result + (help ? 1 : 0);
        result = prime * result + (fly ? 1 : 0);

        result = prime * result + keys.hashCode();
        return result;
    }

    /**
     * True when the tool map holds the "gold" key; ResourcePropertyBean.getMoney doubles an
     * enemy's money reward in that case.
     */
    public boolean haveLuckyGold() {
        return tools.containsKey("gold");
    }
}
