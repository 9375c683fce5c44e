// Stand-in of the host platform: where and how a form opens.
package kd.bos.form;

public class OpenStyle {
	private StyleCss inlineStyleCss;
	private ShowType showType;
	private String targetKey;

	public void setInlineStyleCss(StyleCss inlineStyleCss) {
		this.inlineStyleCss = inlineStyleCss;
	}

	public void setClientShowType(ShowType showType) {
		this.showType = showType;
	}

	public void setTargetKey(String targetKey) {
		this.targetKey = targetKey;
	}

	public String getTargetKey() {
		return targetKey;
	}

	@Override
	public String toString() {
		return showType + " " + inlineStyleCss + " in tab " + targetKey;
	}
}
