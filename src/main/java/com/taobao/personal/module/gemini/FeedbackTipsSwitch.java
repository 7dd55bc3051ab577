/*
 * Gets the feedback page text from the FeedbackTipsSwitch remote switch, or from the built-in
 * defaultTips, and turns each '|' into a line break so a one-line config value can span several
 * lines. The pipe is escaped because a bare '|' means alternation in a regex; defaultTips has no
 * '|', so it comes back unchanged.
 */
package com.taobao.personal.module.gemini;

import com.taobao.android.gemini.Variable;
import com.taobao.common.model.gemini.SwitchBase;

public class FeedbackTipsSwitch extends SwitchBase{
	// 默认有话要说文字内容
	static String defaultTips = "您好，如有产品建议请反馈给我们，虽不能及时回复，但我们会认真对待。业务问题或紧急求助，请您拨打客服专线400-000-0000。"+"\n\n"+
							    "温馨提示："+"\n"+
							    "1.如果是保证金、拍品相关问题，请粘贴完整的拍品名称或拍品ID；"+"\n"+
							    "2.保证金没有释放。请注意如果是司法类目的拍品，保证金会直接冲抵订单款。其他类型拍品，请稍等1个工作日，后台系统有自动的补偿逻辑。"+"\n"+
							    "3.目前暂时没有开放个人上传拍品功能，不过这块业务也在规划了，敬请期待。"+"\n"+
							    "4.支付保证金页面无法打开的话，请切换到无线网络或者是3G、4G网络重试。2G网络有时会打不开。";
	// 从基础配置取开关默认值为defaultTips
	static Variable<String> tipsVariable = Variable.defineSwitch("FeedbackTipsSwitch", defaultTips);
	
	/**
	 * @return String, 有话要说网页文字内容<br>
	 * String是读取的基础配置,或者从客户端内defaultTips获得默认值<br>
	 */
	public static String getTips() {
		String tips = tipsVariable.getValue();
		// 将"|"符号转化成换行符, 例如 "床前明月光\|疑是地上霜\|举头望明月\|低头思故乡" 转换成换行显示的诗句.
		String formatedTips = tips.replaceAll("\\|", "\n");
		return formatedTips;
	}
}
