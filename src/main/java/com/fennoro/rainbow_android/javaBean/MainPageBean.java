package com.fennoro.rainbow_android.javaBean;

import java.util.List;

/**
 * Fields are package-private with no accessors, so only code in this package can read them.
 */
public class MainPageBean {
	String	userLogo;		//用户头像
	String	userName;		//用户昵称
	String	publishTime;	//发布时间
    String	content;		//内容
	List<String> ImgUrl;	//图片地址
	int feedId,type;
	int ImgCount;			//图片数量
}
