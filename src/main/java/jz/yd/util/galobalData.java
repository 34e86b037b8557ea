/*
 * Holds state shared across screens in one object: news and banner lists, the current member,
 * banner positions, header views, tab host and status flags. getInstance always returns the single
 * object that the static field builds with the private constructor. Setters store, and getters
 * return, the same references, so a list set by one screen is the list another screen reads. Some
 * fields are public and written directly, for example newsId, which MyReceiver sets when a type 0
 * custom message arrives.
 */
package jz.yd.util;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jz.yd.adapter.NewsPagerAdapter;
import jz.yd.entity.BannerNews;
import jz.yd.entity.News;
import jz.yd.entity.NewsForList;
import jz.yd.entity.NewsReply;
import jz.yd.entity.Product;
import jz.yd.entity.VipMember;

public class galobalData extends Application {
	private static galobalData galobal = new galobalData();
	private List<BannerNews> banNews;// 头banner新闻
	private List<News> news;// 新闻文章对象
	/**
	 * Both flags start false and change only when a caller assigns them.
	 */
	public boolean successSubID=false;//判断是否成功推送到服务器ID标志
	public boolean getNewesFail=false;//判断获取新闻是否获取成功
	public ArrayList<Product> products;
	private ArrayList<ImageView> images;//图片缓存
	public Activity mainActivity;
	public boolean fromEdit = false;
	public boolean canEdit = false;
	public int screenWidth = 0;
	public int screenHeight = 0;
	/**
	 * Holds the last item id from a type 0 custom push; it stays 0 until one arrives.
	 */
	public int newsId = 0;// 新闻id
	public BitmapUtils bitmapUtils = null;
	public int productPostion = 0;
	public boolean theNewest = false;// 判断是否从最新房到详细资料的
	private VipMember vip;// vip用户对象
	/**
	 * Starts true, so no refresh counts as pending until a caller clears it.
	 */
	public boolean loadfinished = true;// 判断下拉刷新加载新闻是否加载完成标志
	// json数据类
	private News nw;
	private NewsReply nwPly;
	private List<NewsReply> newsPly;
	public List<BannerNews> getBanNews() {
		return banNews;
	}

	public void setBanNews(List<BannerNews> banNews) {
		this.banNews = banNews;
	}
	public ArrayList<ImageView> getImages() {
		return images;
	}
	public void setImages(ArrayList<ImageView> images) {
		this.images = images;
	}


	/**
	 * Both banner indexes start at 0 until set through their setters.
	 */
	private int newBannerCurr;// 记录当前滑动到第几个 bannerNews
	private int oldBannerCurr;// 用来用在切换时判断刚开始是否有旧值
	private TextView newstv_tv;// headView的文本框
	private TextView newslvheadtitlt_tv;// headView对应图片的第一个文章的标题
	private TextView newslvheadcontent_tv;// headView对应图片的第一个文章的内容
	public NewsPagerAdapter pagerAdapter;// banner 的NewsPagerAdapter适配器
	public VipMember getVip() {
		return vip;
	}

	public void setVip(VipMember vip) {
		this.vip = vip;
	}

	public News getNw() {
		return nw;
	}

	public void setNw(News nw) {
		this.nw = nw;
	}

	public NewsReply getNwPly() {
		return nwPly;
	}

	public void setNwPly(NewsReply nwPly) {
		this.nwPly = nwPly;
	}


	private galobalData(){
		
	}

	/**
	 * A public field with no accessor; it is null until some caller assigns it.
	 */
	public LinkedList<NewsForList> mylistNews;

	public static galobalData getInstance() {
		return galobal;

	}
	/**
	 * Public and also reachable through getTab and setTab, which read and write the same field.
	 */
	public TabHost tab;
	
	public TabHost getTab() {
		return tab;
	}

	public void setTab(TabHost tab) {
		this.tab = tab;
	}

	private List<VipMember> vipMems;

	public List<VipMember> getVipMems() {
		return vipMems;
	}

	public void setVipMems(List<VipMember> vipMems) {
		this.vipMems = vipMems;
	}


	public List<News> getNews() {
		return news;
	}

	public void setNews(List<News> news) {
		this.news = news;
	}

	public List<NewsReply> getNewsPly() {
		return newsPly;
	}

	public void setNewsPly(List<NewsReply> newsPly) {
		this.newsPly = newsPly;
	}
	

	public int getNewBannerCurr() {
		return newBannerCurr;
	}

	public void setNewBannerCurr(int newBannerCurr) {
		this.newBannerCurr = newBannerCurr;
	}

	public int getOldBannerCurr() {
		return oldBannerCurr;
	}

	public void setOldBannerCurr(int oldBannerCurr) {
		this.oldBannerCurr = oldBannerCurr;
	}

	public TextView getNewstv_tv() {
		return newstv_tv;
	}

	public void setNewstv_tv(TextView newstv_tv) {
		this.newstv_tv = newstv_tv;
	}

	public TextView getNewslvheadtitlt_tv() {
		return newslvheadtitlt_tv;
	}

	public void setNewslvheadtitlt_tv(TextView newslvheadtitlt_tv) {
		this.newslvheadtitlt_tv = newslvheadtitlt_tv;
	}

	public TextView getNewslvheadcontent_tv() {
		return newslvheadcontent_tv;
	}

	public void setNewslvheadcontent_tv(TextView newslvheadcontent_tv) {
		this.newslvheadcontent_tv = newslvheadcontent_tv;
	}
}
