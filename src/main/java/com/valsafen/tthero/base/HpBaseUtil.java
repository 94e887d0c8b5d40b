package com.valsafen.tthero.base;

public class HpBaseUtil {
	
	/**
	 * Use getValue(), not ordinal(). TYPE_UC has ordinal 0 but value 50, and the values run 50 to
	 * 79 in declaration order.
	 */
	public enum PLATFORM_NUM {
		TYPE_UC(50),//UC
		TYPE_A91(51),//91平台
		TYPE_DK(52),//当乐
		TYPE_360(53),//360平台
		TYPE_OPPO(54),//OPPO
		TYPE_DL(55),//多乐
		TYPE_HW(56),//华为
		TYPE_WDJ(57),//豌豆荚
		TYPE_MI(58),//小米
		TYPE_HTC(59),//HTC
		TYPE_LENOVO(60),//LENOVO
		TYPE_MZ(61),//魅族
		TYPE_AM(62),//安卓市场
		TYPE_VIVO(63),//VIVO
		TYPE_ACMGE(64),//拇指游戏
		TYPE_TW(65),
		TYPE_PPS(66),//PPS
		TYPE_A4399(67),//4399
		TYPE_XMW(68),//锡米玩
		TYPE_YYH(69),//应用汇
		TYPE_A51(70),
		TYPE_EWAN(71),//易玩
		TYPE_JS(72),//机锋
		TYPE_YOUKU(73),//优酷	
		TYPE_SOUGOU(74),//搜狗
		TYPE_YOULE(75),//悠乐游戏平台	
		TYPE_ANZHI(76),//安智渠道
		TYPE_KUPAI(77),//酷派
		TYPE_SY37(78),//37手游
		TYPE_NDUO(79);//N多
									
		private final int value;
		
		PLATFORM_NUM(int value) {
	        this.value = value;
	    }
		
	    
	    public int getValue() {
	        return value;
	    }
	};
	
	
	
	/**
	 * Login errors are 1 to 4 and pay errors 50 to 53. ERROR_UNDEFINED (54) follows the pay range.
	 * ordinal() differs from the value, for example PAY_ERROR has ordinal 5.
	 */
	public enum APPSDK_ERROR {
		ERROR_NONE(0),
		LOGIN_ERROR(1),
		LOGIN_ERROR_EXIST(2),
		LOGIN_ERROR_PASSWORD(3),
		LOGIN_ERROR_ARGS(4),
		
		PAY_ERROR(50),
		PAY_ERROR_EXIST(51),
		PAY_ERROR_READY(52),
		PAY_ERROR_ARGS(53),
		
		ERROR_UNDEFINED(54);
		
		private final int value;
		
		APPSDK_ERROR(int value) {
	        this.value = value;
	    }
		

	    public int getValue() {
	        return value;
	    }
	};	
}
