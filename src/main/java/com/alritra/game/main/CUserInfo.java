/*
 * Holds one user record as plain fields, each with a getter and setter; no method computes, checks
 * or copies anything. Related values are grouped into inner classes for account details,
 * notification counts, benefits, coupons and match entries, and the outer fields hold references
 * to them. Every field starts at its Java default (null or 0) until set, except the initializers
 * in CBenefits and Coupon. The inner classes are non-static, so creating one needs an enclosing
 * instance, e.g. info.new CNotify(). Only cmd is static and therefore shared by all instances.
 */
package com.alritra.game.main;

import java.util.List;

public class CUserInfo {
	/**
	 * Fields are package-private, so code in this package can read them directly as well as
	 * through the accessors; int fields such as vip and isbind start at 0 and strings at null.
	 */
	public class CUData{
		String truename;
		String idcardno;
		String phonenumber;
		int vip;
		int isbind;
		int payCount;
		String pdevid;
		int coin;
		int dayang;
		String email;
		String purl;
		String mdevid;
		String snsinfo;
		String snsid;
		
		public String getSnsid(){
			return snsid;
		}
		
		public void setSnsid(String snsid){
			this.snsid = snsid;
		}
		
		/**
		 * Returns the name field declared further down; Java allows methods to refer to fields
		 * declared later in the class.
		 */
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		String address;
		public String getMdevid() {
			return mdevid;
		}
		public void setMdevid(String mdevid) {
			this.mdevid = mdevid;
		}
		String state;
		String name;
		String sex;
		String source;
		public String getSnsinfo() {
			return snsinfo;
		}
		public void setSnsinfo(String snsinfo) {
			this.snsinfo = snsinfo;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getState() {
			return state;
		}
		public void setState(String state) {
			this.state = state;
		}
		public String getSex() {
			return sex;
		}
		public void setSex(String sex) {
			this.sex = sex;
		}
		public String getSource() {
			return source;
		}
		public void setSource(String source) {
			this.source = source;
		}
		public String getTruename() {
			return truename;
		}
		public void setTruename(String truename) {
			this.truename = truename;
		}
		public String getIdcardno() {
			return idcardno;
		}
		public void setIdcardno(String idcardno) {
			this.idcardno = idcardno;
		}
		public String getPhonenumber() {
			return phonenumber;
		}
		public void setPhonenumber(String phonenumber) {
			this.phonenumber = phonenumber;
		}
		public int getVip() {
			return vip;
		}
		public void setVip(int vip) {
			this.vip = vip;
		}
		public int getIsbind() {
			return isbind;
		}
		public void setIsbind(int isbind) {
			this.isbind = isbind;
		}
		public int getPayCount() {
			return payCount;
		}
		public void setPayCount(int payCount) {
			this.payCount = payCount;
		}
		public String getPdevid() {
			return pdevid;
		}
		public void setPdevid(String pdevid) {
			this.pdevid = pdevid;
		}
		public int getCoin() {
			return coin;
		}
		public void setCoin(int coin) {
			this.coin = coin;
		}
		public int getDayang() {
			return dayang;
		}
		public void setDayang(int dayang) {
			this.dayang = dayang;
		}
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public String getPurl() {
			return purl;
		}
		public void setPurl(String purl) {
			this.purl = purl;
		}
		
		
	}
	
	/**
	 * Score and rank are kept as strings here, unlike CMatch, where score is an int.
	 */
	public class CPlayInfo{
		String score;
		String rank;
		public String getScore() {
			return score;
		}
		public void setScore(String score) {
			this.score = score;
		}
		public String getRank() {
			return rank;
		}
		public void setRank(String rank) {
			this.rank = rank;
		}
		
	}
	
	/**
	 * All five counters start at 0 on a new instance and change only through their setters.
	 */
	public class CNotify{
		int activeCount;
		int msgPrivateCount;
		int taskCount;
		int bigPrizeCount;
		int msgPublicCount;
		public int getActiveCount() {
			return activeCount;
		}
		public void setActiveCount(int activeCount) {
			this.activeCount = activeCount;
		}
		public int getMsgPrivateCount() {
			return msgPrivateCount;
		}
		public void setMsgPrivateCount(int msgPrivateCount) {
			this.msgPrivateCount = msgPrivateCount;
		}
		public int getTaskCount() {
			return taskCount;
		}
		public void setTaskCount(int taskCount) {
			this.taskCount = taskCount;
		}
		public int getBigPrizeCount() {
			return bigPrizeCount;
		}
		public void setBigPrizeCount(int bigPrizeCount) {
			this.bigPrizeCount = bigPrizeCount;
		}
		public int getMsgPublicCount() {
			return msgPublicCount;
		}
		public void setMsgPublicCount(int msgPublicCount) {
			this.msgPublicCount = msgPublicCount;
		}
		
	}
	
	
	/**
	 * Object-valued fields such as notify, benefits, coupon, udata, match and the lists stay null
	 * until their setters run, so getters can return null.
	 */
	String code;
	String needreg;
	int dayfirst;
	int userId;
	int connectTimeOut;
	String noticeUrl;
	String htmlQuit;
	CNotify notify;
	String upurl;
	
	String showNoticeUrl;
	/**
	 * Each new instance starts with isSend 0, count 1 and chip 1000 unless the setters change
	 * them.
	 */
	public class CBenefits{
		public int getIsSend() {
			return isSend;
		}
		public void setIsSend(int isSend) {
			this.isSend = isSend;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public int getChip() {
			return chip;
		}
		public void setChip(int chip) {
			this.chip = chip;
		}
		int isSend = 0;	//是否赠送
		int count = 1;
		int chip = 1000;
	}
	CBenefits benefits;
	/**
	 * Static and mutable, so setCmd changes the value seen through getCmd by every caller, not
	 * just one instance.
	 */
	public static String cmd = "userinfo";
	String loc;
	
	/**
	 * Elements are typed as Object, so callers must cast them to use anything more specific.
	 */
	List<Object> gdata;
	
	List<Object> nsr_gold;
	CUData udata;
	int gameId;
	List<Object> nsr_coin;
	public int getConnectTimeOut() {
		return connectTimeOut;
	}
	public void setConnectTimeOut(int connectTimeOut) {
		this.connectTimeOut = connectTimeOut;
	}
	public String getNoticeUrl() {
		return noticeUrl;
	}
	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}
	public String getHtmlQuit() {
		return htmlQuit;
	}
	public void setHtmlQuit(String htmlQuit) {
		this.htmlQuit = htmlQuit;
	}
	public CNotify getNotify() {
		return notify;
	}
	public void setNotify(CNotify notify) {
		this.notify = notify;
	}
	/**
	 * Reads the same upurl field as getUpUrl; setUpurl and setUpUrl also write that one field, so
	 * the two pairs are interchangeable.
	 */
	public String getUpurl() {
		return upurl;
	}
	public void setUpurl(String upurl) {
		this.upurl = upurl;
	}
	//优惠券类
	public class Coupon{
		//优惠券个数
		int count;
		//优惠券面值
		int cardMoney;
		//优惠券发放张数
		int cardCount;
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public int getCardMoney() {
			return cardMoney;
		}
		public void setCardMoney(int cardMoney) {
			this.cardMoney = cardMoney;
		}
		public int getCardCount() {
			return cardCount;
		}
		public void setCardCount(int cardCount) {
			this.cardCount = cardCount;
		}
		/**
		 * A new Coupon starts with count 998, cardMoney 10 and cardCount 5 until the setters
		 * overwrite them.
		 */
		public Coupon() {
			this.count = 998;
			this.cardMoney = 10;
			this.cardCount = 5;
		}
		
		
	}
	
	Coupon coupon;
	public Coupon getCoupon() {
		return coupon;
	}
	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen through this
	 * object.
	 */
	public List<CMatch> getMatch() {
		return match;
	}
	public void setMatch(List<CMatch> match) {
		this.match = match;
	}
	//挑战赛信息
	public class CMatch{
		//挑战赛排名
		String rank;
		
		//挑战赛得分
		int score;
		public int getMtype() {
			return mtype;
		}

		public void setMtype(int mtype) {
			this.mtype = mtype;
		}

		/**
		 * mtype and matchId are declared after the accessors that use them and start at 0.
		 */
		int mtype;
		int matchId;
		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public int getMatchId() {
			return matchId;
		}

		public void setMatchId(int matchId) {
			this.matchId = matchId;
		}

		public String getRank() {
			return rank;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}

	}
	/**
	 * Null until setMatch runs; getMatch then returns the caller's list.
	 */
	List<CMatch> match;

	public String getShowNoticeUrl() {
		return showNoticeUrl;
	}

	public void setShowNoticeUrl(String showNoticeUrl) {
		this.showNoticeUrl = showNoticeUrl;
	}

	public String getUpUrl() {
		return upurl;
	}

	public void setUpUrl(String upurl) {
		this.upurl = upurl;
	}
	
	/**
	 * Null until setBenefits runs; the defaults in CBenefits apply only once an instance is
	 * created with info.new CBenefits().
	 */
	public CBenefits getBenefits(){
		return benefits;
	}
	
	public void setBenefits(CBenefits benefits){
		this.benefits = benefits;
	}

	public static String getCmd() {
		return cmd;
	}

	public static void setCmd(String cmd) {
		CUserInfo.cmd = cmd;
	}

	public String getLoc() {
		return loc;
	}

	public void setLoc(String loc) {
		this.loc = loc;
	}

	public List<Object> getGdata() {
		return gdata;
	}

	/**
	 * Stores the caller's list reference as given, so later changes to that list show through
	 * getGdata.
	 */
	public void setGdata(List<Object> gdata) {
		this.gdata = gdata;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNeedreg() {
		return needreg;
	}

	public void setNeedreg(String needreg) {
		this.needreg = needreg;
	}

	public int getDayfirst() {
		return dayfirst;
	}

	public void setDayfirst(int dayfirst) {
		this.dayfirst = dayfirst;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public List<Object> getNsr_gold() {
		return nsr_gold;
	}

	public void setNsr_gold(List<Object> nsr_gold) {
		this.nsr_gold = nsr_gold;
	}

	

	public CUData getUdata() {
		return udata;
	}

	public void setUdata(CUData udata) {
		this.udata = udata;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public List<Object> getNsr_coin() {
		return nsr_coin;
	}

	public void setNsr_coin(List<Object> nsr_coin) {
		this.nsr_coin = nsr_coin;
	}
}
