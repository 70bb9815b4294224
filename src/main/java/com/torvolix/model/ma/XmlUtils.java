/*
 * Loads a province, city and region tree from an XML resource and answers name lists from it.
 * parserXml must run first; it tracks the currently open province and city and adds each to its
 * parent at its end tag. Query indexes follow the order of the p elements, and each further
 * parserXml call appends the whole tree again.
 */
package com.torvolix.model.ma;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class XmlUtils {
	private List<Province> provinceList = new ArrayList<Province>();

	private Context mContext;

	public XmlUtils(Context context) {
		mContext = context;
	}

	/**
	 * A parse error stops the walk but is caught and printed, so provinces completed before it
	 * stay in the list.
	 */
	public void parserXml(int xmlId) {

		Resources rs = mContext.getResources();
		// 读取R文件里的xml文件
		XmlResourceParser parser = rs.getXml(xmlId);

		Province province = null;// 记录当前解析的省份
		City city = null;// 记录当前解析的城市

		try {
			// 逐个读取事件，直到文档结束
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// 是一个省级标签,创建Province 对象
					if ("p".equals(nodeName)) {
						province = new Province();
						String pid = parser.getAttributeValue(null, "p_id");
						// A missing p_id hands null to parseInt, which throws, and the catch then
						// ends parsing.
						province.setPid(Integer.parseInt(pid));
					} else if ("pn".equals(nodeName)) {
						// nextText leaves the parser on the end tag of pn, cn or d, and the loop's
						// next call steps past it, so those end tags never reach the switch; they
						// need no handling there.
						String pname = parser.nextText();
						province.setPname(pname);
					} else if ("c".equals(nodeName)) {
						city = new City();
						String cid = parser.getAttributeValue(null, "c_id");
						city.setCid(Integer.parseInt(cid));
					} else if ("cn".equals(nodeName)) {
						String cname = parser.nextText();
						city.setCname(cname);
					} else if ("d".equals(nodeName)) {
						Region region = new Region();
						String rid = parser.getAttributeValue(null, "d_id");
						region.setRid(rid);
						String rname = parser.nextText();
						region.setRname(rname);
						city.getRegions().add(region);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("c".equals(nodeName)) {
						province.getCities().add(city);
					} else if ("p".equals(nodeName)) {
						provinceList.add(province);
					}

					break;

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public List<String> getProvinces() {
		List<String> pList = new ArrayList<String>();
		for (Province p : provinceList) {
			String pInfo = p.getPname();
			pList.add(pInfo);
		}
		return pList;
	}

	public List<String> getCitys(String pInfo) {
		List<String> citys = new ArrayList<String>();
		for (Province p : provinceList) {
			// The key joins id and name with no separator, so pid 11 with name Hebei must be
			// passed as 11Hebei; no match returns an empty list.
			String _pInfo = "" + p.getPid() + p.getPname();
			if (pInfo.equals(_pInfo)) {
				List<City> cities = p.getCities();

				for (City city : cities) {
					String cInfo = city.getCname();
					citys.add(cInfo);
				}

				break;
			}
		}
		return citys;
	}

	/**
	 * position follows the order of getProvinces; an out-of-range value throws.
	 */
	public List<String> getCitys(int position) {
		List<String> citys = new ArrayList<String>();

		Province p = provinceList.get(position);
		List<City> cities = p.getCities();

		for (City city : cities) {
			String cInfo = city.getCname();
			citys.add(cInfo);
		}
		return citys;
	}

		public List<String> getRegions(int pIndex, int cIndex) {
		System.out.println(pIndex + "," + cIndex);
		List<String> regions = new ArrayList<String>();
		Province p = provinceList.get(pIndex);
		City c = (City) p.getCities().get(cIndex);
		Log.i("XmlUtils", "region size:" + c.getRegions().size());
		List<Region> rs = c.getRegions();
		for (Region region : rs) {
			// Stops at the first null region, so later regions are not returned.
			if (region != null) {
				String rInfo = region.getRname();
				regions.add(rInfo);
				Log.i("XmlUtils", "region info:" + rInfo);
			} else {
				break;
			}
		}
		return regions;
	}

}
