package ch999.app.UI.app.request;

public class ACTION {// 页面跳转定义

	public static final int NEARBY = 10001; // 我的订单-附近门店

	public static final int STUDENT = 10002; // 我的订单-是学生

	public static final int DAOHUO = 10003; // 我的订单-到货通知

	public static final int SHOP = 10004; // 我的订单-到店自提

	public static final int ZTD = 10005; // 我的订单-到店自提

	public static final int SET_ADDR = 10006;// 设置页面-收获地址

	public static final int SET_CODE = 10007;// 设置页面-邀请码

	public static final int JIAN = 10008; // 消息页面-减 邀请

	public static final int ADD = 10009; // 消息页面-加 邀请

	public static final int NULL = 10010;

	public static final int GAODE = 10011; // 位置界面-高德

	public static final int TENGXUN = 10012; // 位置界面-腾讯

	public static final int EDIT_ORDER = 10013; // 订单 编辑

	public static final int JIESUAN = 10014; // 结算 编辑

	public static final int CH999SERVICE = 10015;

	public static final int CLEAR = 10016; // 订单完成操作 消除订单

	public static final int LOGIN = 10017; // 登陆后的跳转

	public static final int CENTER = 10018; // 订单中心

	public static final int SET_DELIVERY = 10019; // 订单编辑 修改发货方式

	public static final int SET_ZTD = 10020; // 订单编辑 修改自提点信息

	public static final int DETAIL = 10021; // 商品详情页
}
