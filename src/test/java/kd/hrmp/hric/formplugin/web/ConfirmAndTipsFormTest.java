/*
 * Tests the finish confirm dialog and three tips forms by opening them through Forms and reading
 * their controls, model and messages. The dialog receives its texts and type as custom params.
 * Each tips form opens under a parent whose page cache holds one mode key. Its text area is split
 * into lines to count the tips shown.
 */
package kd.hrmp.hric.formplugin.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.control.Label;

class ConfirmAndTipsFormTest {
	/**
	 * confirmtext2, the text the user must type, has blanks around it, so the tests exercise the
	 * comparison that ignores padding.
	 */
	private static FormView dialog(String type) {
		return Forms.open("hric_initfinishopconf", null, "note", "N", "explain", "E", "confirmtext", "C", "confirmtext2", " 确认完成 ", "type", type);
	}

	/**
	 * Puts cacheKey and mode into a fresh parent's page cache, then returns the opened form's text
	 * area split into lines.
	 */
	private static String[] tips(String formId, String cacheKey, String mode) {
		FormView parent = new FormView(new FormShowParameter(), null);
		parent.getPageCache().put(cacheKey, mode);
		return ((String) Forms.open(formId, parent).getModel().getValue("textareafield")).split("\n");
	}

	@Test
	void dialogShowsItsParamsAndTheInputOfItsType() {
		FormView plan = dialog("plan");
		assertEquals(List.of("N", "E", "C"), List.of(((Label) plan.getControl("note")).getText(), ((Label) plan.getControl("explain")).getText(),
				((Label) plan.getControl("confirmtext")).getText()));
		// OK starts disabled until the checkbox is ticked.
		assertFalse(plan.isEnabled("btnok"));
		assertTrue(plan.isVisible("input"));
		assertFalse(plan.isVisible("input2"));
		// Any type other than plan swaps input for input2.
		FormView other = dialog("task");
		assertFalse(other.isVisible("input"));
		assertTrue(other.isVisible("input2"));
	}

	@Test
	void tickingTheCheckboxEnablesOk() {
		FormView dialog = dialog("plan");
		dialog.getModel().setValue("checkboxfield", true);
		assertTrue(dialog.isEnabled("btnok"));
		dialog.getModel().setValue("checkboxfield", false);
		assertFalse(dialog.isEnabled("btnok"));
	}

	@Test
	void confirmClosesOnlyWhenTheInputMatches() {
		FormView dialog = dialog("task");
		// Three refused attempts: an empty input, a wrong input2, and a matching text typed into
		// input, which this task dialog doesn't read.
		dialog.invokeOperation("confirm");
		dialog.getModel().setValue("input2", "确认");
		dialog.invokeOperation("confirm");
		dialog.getModel().setValue("input", "确认完成");
		dialog.invokeOperation("confirm");
		assertEquals(3, dialog.getMessages().stream().filter(m -> m.equals("error: 输入内容与下方语句不符，请修改。")).count());
		assertFalse(dialog.isClosed());
		assertNull(dialog.getReturnedData());
		// Padding on both sides is ignored, so this matches " 确认完成 "; the dialog closes, returns
		// true and adds no fourth message.
		dialog.getModel().setValue("input2", "确认完成  ");
		dialog.invokeOperation("confirm");
		assertTrue(dialog.isClosed());
		assertEquals(true, dialog.getReturnedData());
		assertEquals(3, dialog.getMessages().size());
	}

	@Test
	void itemImplTipsListsFiveTipsWithTheFifthBeforeTheFourth() {
		// These tips don't depend on the parent, so the cache key and mode are left unset.
		String[] tips = tips("hric_inititemimpltips", "unused", null);
		assertEquals(5, tips.length);
		// Fixes which tips hold positions 3 and 4 of the five.
		assertTrue(tips[3].startsWith("初始化数据状态已完成服务"));
		assertTrue(tips[4].startsWith("任务回滚"));
	}

	@Test
	void midPanelTipsFollowTheParentsDataSource() {
		// Data source A shows 11 lines and B shows 7, with different lines at the checked
		// positions.
		String[] all = tips("hric_inittaskmidpanel", "initForDataSource", "A");
		assertEquals(11, all.length);
		assertTrue(all[2].startsWith("模板描述"));
		String[] some = tips("hric_inittaskmidpanel", "initForDataSource", "B");
		assertEquals(7, some.length);
		assertTrue(some[1].startsWith("初始化校验"));
	}

	@Test
	void progressTipsFollowTheParentsConfigMode() {
		// Config mode A shows 3 lines and B shows 2.
		assertEquals(3, tips("hric_inittaskprogresstip", "configmode", "A").length);
		String[] some = tips("hric_inittaskprogresstip", "configmode", "B");
		assertEquals(2, some.length);
		assertTrue(some[0].startsWith("实施项执行任务进度统计"));
	}
}
