/*
 * Parses guide XML into a GameGuideBean using one shared pull parser. startDealXml builds a fresh
 * factory and parser, keeps the context, then calls dealGameGuide and stores the result in
 * GameGuideManager.gameGuideBean. dealGameGuide walks the events once: an opening gameGuide
 * creates the bean, and an opening action or child element creates a holder filled from its
 * attributes. Closing a child attaches its holder to the current action, and closing an action
 * appends it to the bean. Both methods lock GameGuidePullParser.class, so only one parse at a time
 * uses the static parser.
 */
package com.quamerex.dragon.gameguide.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.quamerex.dragon.gameguide.bean.ActionBean;
import com.quamerex.dragon.gameguide.bean.AnimStep;
import com.quamerex.dragon.gameguide.bean.ClickStep;
import com.quamerex.dragon.gameguide.bean.GameGuideBean;
import com.quamerex.dragon.gameguide.bean.GuideAlt;
import com.quamerex.dragon.gameguide.bean.ImgStep;
import com.quamerex.dragon.gameguide.bean.ToastStep;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GameGuidePullParser {
	private static Context context ;
	private static XmlPullParserFactory pullParserFactory;
	/**
	 * Shared by every parse and set only in startDealXml, so dealGameGuide depends on startDealXml
	 * having run at least once.
	 */
	private static XmlPullParser pullParser;
	/**
	 * 引导信息示例 
	 * */
	private static String target = "<gameGuide totalStep=\"1\"><action step=\"1\" name=\"\ufffd\ufffd\ufffd\ufffd\ufffd\u04f5\ufffd\" ownAct=\"StartActivity\"><click widgetType=\"simple/multiple/dialog(simple:\ufffd\ufffd\u0368\ufffd\ufffdmultiple\ufffd\ufffdlistview\ufffd\ufffdgridview\ufffd\ufffddialog\ufffd\ufffd\ufffd\u053b\ufffd\ufffd\ufffd)\" imgFront=\"xxx.png\" imgBack=\"ooxx.png\" clickIdentity=\"R.id.strength_increase_btn\" locationX=\"200\" locationY=\"200\" text=\"btn+\" textSize=\"23\"></click><toast info=\"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u026b\ufffd\u0139\ufffd\ufffd\ufffd\ufffd\u0377\ufffd\ufffd\ufffd\" locationX=\"200\" locationY=\"200\"></toast><anim type=\"frame/move\" frames=\"xxx.png,yyy.png,zzz.png\" startX=\"200\" startY=\"200\" endX=\"300\" endY=\"300\"></anim></action><action step=\"2\" name=\"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\" ownAct=\"StartActivity\"><click widgetType=\"simple/multiple/dialog(simple:\ufffd\ufffd\u0368\ufffd\ufffdmultiple\ufffd\ufffdlistview\ufffd\ufffdgridview\ufffd\ufffddialog\ufffd\ufffd\ufffd\u053b\ufffd\ufffd\ufffd)\" imgFront=\"xxx.png\" imgBack=\"ooxx.png\" clickIdentity=\"R.id.strength_decrease_btn\" locationX=\"300\" locationY=\"200\" text=\"btn-\" textSize=\"23\"></click><toast info=\"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u026b\ufffd\u0139\ufffd\ufffd\ufffd\ufffd\u0377\ufffd\ufffd\ufffd\" locationX=\"200\" locationY=\"200\"></toast><anim type=\"frame/move\" frames=\"xxx.png,yyy.png,zzz.png\" startX=\"200\" startY=\"200\" endX=\"300\" endY=\"300\"></anim></action><action step=\"3\" name=\"\ufffd\ufffd\ufffd\ufffd\" ownAct=\"StartActivity\"><click widgetType=\"simple/multiple/dialog(simple:\ufffd\ufffd\u0368\ufffd\ufffdmultiple\ufffd\ufffdlistview\ufffd\ufffdgridview\ufffd\ufffddialog\ufffd\ufffd\ufffd\u053b\ufffd\ufffd\ufffd)\" imgFront=\"xxx.png\" imgBack=\"ooxx.png\" clickIdentity=\"R.id.save_btn\" locationX=\"300\" locationY=\"400\" text=\"save\" textSize=\"23\"></click><toast info=\"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u026b\ufffd\u0139\ufffd\ufffd\ufffd\ufffd\u0377\ufffd\ufffd\ufffd\" locationX=\"200\" locationY=\"200\"></toast><anim type=\"frame/move\" frames=\"xxx.png,yyy.png,zzz.png\" startX=\"200\" startY=\"200\" endX=\"300\" endY=\"300\"></anim></action></gameGuide>";
	public static synchronized void startDealXml(String xmlStr, Context context){
		// A factory failure is only printed; parsing still follows with whatever parser was set
		// before.
		try {
			pullParserFactory = XmlPullParserFactory.newInstance();
			pullParser = pullParserFactory.newPullParser();
			GameGuidePullParser.context = context;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// Parse errors are printed and swallowed, so GameGuideManager.gameGuideBean keeps its
		// earlier value; a NumberFormatException from a non-numeric attribute is not caught here
		// and reaches the caller.
		try {
			GameGuideManager.gameGuideBean = dealGameGuide(xmlStr);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static GameGuideBean dealGameGuide(String str) throws XmlPullParserException,
			IOException {
		GameGuideBean bean = null;
		// Same lock as the static synchronized startDealXml, so a direct call cannot have the
		// shared parser replaced in the middle of a parse.
		synchronized (GameGuidePullParser.class) {
			// The reader starts at START_DOCUMENT, so the loop below sees every event up to
			// END_DOCUMENT.
			pullParser.setInput(new ByteArrayInputStream(str.getBytes()), "utf-8");
			ActionBean actionBean = null;
			ClickStep clickStep = null;
			ToastStep toastStep = null;
			AnimStep animStep = null;
			ImgStep imgStep = null;
			GuideAlt guideAlt = null;
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null for text events; because each equals puts the literal first,
				// those events match nothing and are skipped.
				String tag = pullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("gameGuide".equals(tag)) {
						bean = new GameGuideBean();
						// Attributes are read by position, not by name, so each element's
						// attributes must appear in the order used here; for example,
						// totalStep="1" as the first attribute gives setTotalStep(1).
						int totalStep = Integer.parseInt(pullParser.getAttributeValue(0));
						bean.setTotalStep(totalStep);
					} else if ("action".equals(tag)) {
						actionBean = new ActionBean();
						String step = pullParser.getAttributeValue(0);
						String name = pullParser.getAttributeValue(1);
						String ownAct = pullParser.getAttributeValue(2);
						String isreatin = pullParser.getAttributeValue(3);
						// Only the exact string true yields true; null or any other text gives
						// false.
						boolean retain = "true".equals(isreatin)?true : false;
						actionBean.setStep(Integer.parseInt(step));
						actionBean.setName(name);
						actionBean.setOwnAct(ownAct);
						actionBean.setRetain(retain);
					} else if ("click".equals(tag)) {
						// click expects nine attributes in this order: widgetType, clickIdentity,
						// x, y, text, textSize, end flag, width, height.
						clickStep = new ClickStep();
						String widgetType = pullParser.getAttributeValue(0);
						String clickIdentity = pullParser.getAttributeValue(1);
						int locationX = Integer.parseInt(pullParser.getAttributeValue(2));
						int locationY = Integer.parseInt(pullParser.getAttributeValue(3));
						String text = pullParser.getAttributeValue(4);
						int textSize = Integer.parseInt(pullParser.getAttributeValue(5));
						String end = pullParser.getAttributeValue(6);
						int width = Integer.parseInt(pullParser.getAttributeValue(7));
						int height =Integer.parseInt(pullParser.getAttributeValue(8));
						boolean isend = false;
						// A null end value gives false rather than an exception.
						if(end!=null && end.equals("true")){
							isend = true;
						}
						clickStep.setWidgetType(widgetType);
						clickStep.setClickIdentity(clickIdentity);
						clickStep.setLocationX(locationX);
						clickStep.setLocationY(locationY);
						clickStep.setText(text);
						clickStep.setTextSize(textSize);
						clickStep.setEnd(isend);
						clickStep.setWidth(width);
						clickStep.setHeight(height);
					}else if("toast".equals(tag)){
						// toast expects eleven attributes: info, x, y, textSize and areaWidth,
						// then the name, x and y of the background image, then the name, x and y
						// of the next button.
						toastStep = new ToastStep();
						String info= pullParser.getAttributeValue(0); 
						int toastX= Integer.parseInt(pullParser.getAttributeValue(1));
						int toastY= Integer.parseInt(pullParser.getAttributeValue(2));
						int textSize = Integer.parseInt(pullParser.getAttributeValue(3));
						int areaWidth = Integer.parseInt(pullParser.getAttributeValue(4));
						String bk_imgName = pullParser.getAttributeValue(5);
						int bk_img_x = Integer.parseInt(pullParser.getAttributeValue(6));
						int bk_img_y = Integer.parseInt(pullParser.getAttributeValue(7));
						String nextBtnImgName = pullParser.getAttributeValue(8);
						int nextBtn_x = Integer.parseInt(pullParser.getAttributeValue(9));
						int nextBtn_y = Integer.parseInt(pullParser.getAttributeValue(10));
						toastStep.setNextBtnImgName(nextBtnImgName);
						toastStep.setNextBtn_x(nextBtn_x);
						toastStep.setNextBtn_y(nextBtn_y);
						toastStep.setInfo(info);
						toastStep.setLocationX(toastX);
						toastStep.setLocationY(toastY);
						toastStep.setTextSize(textSize);
						toastStep.setAreaWidth(areaWidth);
						toastStep.setBk_imgName(bk_imgName);
						toastStep.setBk_img_x(bk_img_x);
						toastStep.setBk_img_y(bk_img_y);
					}else if("guideImg".equals(tag)){
						// guideImg holds its image name at index 0, although the two positions are
						// parsed first.
						imgStep = new ImgStep();
						int imgX= Integer.parseInt(pullParser.getAttributeValue(1));
						int imgY= Integer.parseInt(pullParser.getAttributeValue(2));
						String extID = pullParser.getAttributeValue(0); 
						imgStep.setToastImgName(extID);
						imgStep.setLocationX(imgX);
						imgStep.setLocationY(imgY);
					}else if("anim".equals(tag)){
						// anim reads type at index 0 and the start and end coordinates at indexes
						// 2 to 5; index 1 holds the frame name list.
						animStep = new AnimStep();
						String type = pullParser.getAttributeValue(0);
						String bitmapNames = pullParser.getAttributeValue(1);
						bitmapNames.split(",");
						Bitmap[] bitmapf = new Bitmap[bitmapNames.length()];
						for(int i = 0 ; i < bitmapNames.length();i++){
						}
						int startX = Integer.parseInt(pullParser.getAttributeValue(2));
						int startY = Integer.parseInt(pullParser.getAttributeValue(3));
						int endX =Integer.parseInt(pullParser.getAttributeValue(4));
						int endY =Integer.parseInt(pullParser.getAttributeValue(5));
						animStep.setType(type);
						animStep.setFrames(bitmapf);
						animStep.setStartX(startX);
						animStep.setStartY(startY);
						animStep.setEndX(endX);
						animStep.setEndY(endY);
					}
					else if("guideAlt".equals(tag)){
						// guideAlt expects the drawable name first, then x and y.
						guideAlt = new GuideAlt();
						String altDrawable = pullParser.getAttributeValue(0);
						int x = Integer.parseInt(pullParser.getAttributeValue(1));
						int y = Integer.parseInt(pullParser.getAttributeValue(2));
						guideAlt.setAltDrawable(altDrawable);
						guideAlt.setLocationX(x);
						guideAlt.setLocationY(y);
						
					}
					break;
				case XmlPullParser.END_TAG:
					// Closing an action appends it to the bean, so a gameGuide start tag must come
					// first or bean is still null here.
					if ("action".equals(tag)) {
						bean.getActionBeans().add(actionBean);
						actionBean = null;
					} else if ("click".equals(tag)) {
						// Child elements are attached only when they close, and they must sit
						// inside an action, since actionBean is null outside one.
						actionBean.setClickStep(clickStep);
						clickStep = null;
					}else if("toast".equals(tag)){
						actionBean.setToastStep(toastStep);
						toastStep = null;
					}else if("guideImg".equals(tag)){
						actionBean.setImgStep(imgStep);
						imgStep = null;
					}else if("anim".equals(tag)){
						actionBean.setAnimStep(animStep);
						animStep = null;
					}else if("guideAlt".equals(tag)){
						actionBean.setGuideAlt(guideAlt);
						guideAlt = null;
					}
				}
				// next() advances one event; malformed XML throws XmlPullParserException out of
				// the method.
				eventType = pullParser.next();
			}
		}
		// Null when the input has no gameGuide element.
		return bean;
	}

}
