// Stand-in of the host platform: a click on a list hyperlink; the event's source is the BillList.
package kd.bos.form.events;

import java.util.EventObject;

public class HyperLinkClickArgs {
	private final EventObject hyperLinkClickEvent;
	private boolean cancel;

	public HyperLinkClickArgs(EventObject hyperLinkClickEvent) {
		this.hyperLinkClickEvent = hyperLinkClickEvent;
	}

	public EventObject getHyperLinkClickEvent() {
		return hyperLinkClickEvent;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
}
