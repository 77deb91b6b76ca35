/*
 * Holds the colors and optional style for an offer banner as mutable settings, each starting from
 * the public defaults above. Getters return the current value. The style getter returns null until
 * setBannerStyle has been called, because only that setter turns on the isUseStyle flag.
 */
package com.veltatec.resource;

import com.veltatec.OfferBanner;

public class BannerConfig {

	public static final int DEFAULT_BACKGROUND_COLOR = 0xFF1673B1;
	public static final int DEFAULT_APP_NAME_COLOR = 0xFFFFFFFF;
	public static final int DEFAULT_APP_DETAIL_COLOR = 0xFFFFFF66;
	public static final int DEFAULT_REWARD_TIP_COLOR = 0xFF66CCFF;
	public static final int DEFAULT_OVERLAY_COLOR = 0xFF6EADD8;

	public BannerConfig(){
	}
	
	/**
	 * 应用名称颜色
	 */
	private int appNameColor = DEFAULT_APP_NAME_COLOR;

	/**
	 * 应用详细说明颜色
	 */
	private int appDetailColor = DEFAULT_APP_DETAIL_COLOR;

	/**
	 * 奖励领取提示颜色
	 */
	private int rewardTipColor = DEFAULT_REWARD_TIP_COLOR;
	
	/**
	 * 背景颜色
	 */
	private int backgroundColor = DEFAULT_BACKGROUND_COLOR;
	
	/**
	 * 覆盖色
	 */
	private int overlayColor = DEFAULT_OVERLAY_COLOR;
	
	/**
	 * Set to true by the first setBannerStyle call and never reset, so a later
	 * setBannerStyle(null) still marks the style as in use while the getter yields null.
	 */
	private boolean isUseStyle = false;
	
	private OfferBanner.OfferBannerStyle style;
	
	public int getBackgroundColor() {
		return this.backgroundColor;
	}
	
	/**
	 * Returns null both before any setBannerStyle call and after one that passed null, so callers
	 * cannot tell these two cases apart.
	 */
	public OfferBanner.OfferBannerStyle getBannerStyle(){
		if(isUseStyle){
			return style;
		}
		return null;
	}
	
	public int getDetailColor() {
		return this.appDetailColor;
	}
	
	public int getNameColor() {
		return this.appNameColor;
	}	
	
	public int getOverlayColor() {
		return this.overlayColor;
	}
	
	public int getRewardColor() {
		return this.rewardTipColor;
	}
	
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	public void setBannerStyle(OfferBanner.OfferBannerStyle style){
		this.style = style;
		this.isUseStyle = true;
	}
	
	public void setDetailColor(int color) {
		this.appDetailColor = color;
	}

	public void setNameColor(int color) {
		this.appNameColor = color;
	}
	
	public void setOverlayColor(int overlayColor){
		this.overlayColor = overlayColor;
		
	}
	
	public void setRewardColor(int color) {
		this.rewardTipColor = color;
	}

}
