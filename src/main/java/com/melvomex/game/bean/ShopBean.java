/*
 * Describes a shop: a title, a display style and an array of options, each with display text, a
 * condition string and an action string. Equality covers the title and the options array, compared
 * element by element through ShopOption.equals; style is not compared.
 */
package com.melvomex.game.bean;

import java.io.Serializable;
import java.util.Arrays;

public class ShopBean extends BeanParent implements Serializable {
	public static final long serialVersionUID = 1L;

	public String title ;
	// shop的显示样式
	public String style ;
	public ShopOption[] options ;

	public static class ShopOption implements Serializable {
		public static final long serialVersionUID = 1L;
		public String text ;
		// 商店条件
		public String condition ;
		// 动作
		public String action ;

		/**
		 * All three strings are compared with equals on this object's fields, so text, condition
		 * and action must be non-null here and in hashCode.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;

			if (o == null)
				return false;

			if (ShopOption.class != o.getClass())
				return false;
			ShopOption other = (ShopOption) o;

			if (!text.equals(other.text)) {
				return false;
			}

			if (!condition.equals(other.condition)) {
				return false;
			}

			if (!action.equals(other.action)) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = text.hashCode();
			result = prime * result + condition.hashCode();
			result = prime * result + action.hashCode();
			return result;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		
		if(o == null)
			return false;
		
		if(ShopBean.class != o.getClass())
			return false;
		ShopBean other = (ShopBean) o;
		
		if(!title.equals(other.title)){
			return false;
		}
		
		// Arrays.equals treats two null arrays as equal; otherwise it needs the same length and
		// pairwise-equal options in the same order.
		if(!Arrays.equals(options, other.options)){
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = title.hashCode();
		result = prime * result + Arrays.hashCode(options);
		return result;
	}
}
