/*
 * Holds the hero's tile coordinates and facing direction; copy and set transfer all three fields,
 * while equals and hashCode look at the coordinates only, so two positions that face different
 * ways are equal.
 */
package com.melvomex.game.bean;

import java.io.Serializable;

public class HeroPositionBean extends BeanParent implements Cloneable,
		Serializable {
	public static final long serialVersionUID = 1L;
	public int x ;
	public int y ;
	public Direction direction ;

	public HeroPositionBean copy() {
		HeroPositionBean pb = new HeroPositionBean() ;
		pb.x = x;
		pb.y = y;
		pb.direction = direction;
		return pb ;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (o == null)
			return false;

		if (HeroPositionBean.class != o.getClass())
			return false;
		HeroPositionBean other = (HeroPositionBean) o;

		if(x != other.x){
			return false;
		}
		
		if(y != other.y){
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = x;
		result = prime * result + y;
		return result;
	}

	public void set(HeroPositionBean position){
		x = position.x;
		y = position.y;
		direction = position.direction;
	}

	/**
	 * Gives, for example, "[3,5,null]" when direction is unset.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[").append(x).append(",").append(y).append(",").append(direction).append("]");
		return sb.toString();
	}
}
