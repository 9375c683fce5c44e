/*
 * Builds a mid table from the template fields that match one template id and generate key. The
 * main table gets an id key, an initstatus column and one VARCHAR column per plain field.
 * Multi-language fields become NVARCHAR columns in a second table with the suffix _l, keyed by id
 * and locale. The saved entity type has field items that mirror those columns.
 */
package kd.hrmp.hric.bussiness.domain.init.impl.middle;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.MainEntityType;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.EntityItem;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.MuliLangTextField;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class MiddleTableGenerator {
	/** Creates the mid table of the template's fields and registers its metadata. */
	public static void generate(Long templateId, String generateKey) {
		// Sorting by id keeps columns and items in template order; with no matching rows fields[0]
		// throws, and the async task records that as its failure.
		DynamicObject[] fields = new HRBaseServiceHelper("hric_templatefield").query(
				new QFilter("templateid", "=", templateId).and(new QFilter("generatekey", "=", generateKey)).toArray(), "id asc");
		// The first row's number names both table and entity, e.g. hric_mt_person gives
		// t_hric_mt_person and t_hric_mt_person_l.
		String number = fields[0].getString("midtablenumber");
		String table = "t_" + number;
		StringBuilder main = new StringBuilder("CREATE TABLE " + table + " (id BIGINT PRIMARY KEY, initstatus VARCHAR(10)");
		StringBuilder lang = new StringBuilder();
		List<EntityItem<?>> items = new ArrayList<>();
		for (DynamicObject f : fields) {
			String key = f.getString("fieldkey");
			String name = f.getString("fieldname");
			String type = f.getString("fieldtype");
			boolean multiLang = "MuliLangTextField".equals(type);
			// Types other than MuliLangTextField and ComboField become TextField; each field also
			// appends its column to one statement, e.g. remark of length 200 adds ", remark
			// NVARCHAR(200)" to the lang one.
			items.add(multiLang ? new MuliLangTextField(key, name, key) : "ComboField".equals(type) ? new ComboField(key, name, key) : new TextField(key, name, key));
			(multiLang ? lang : main).append(", ").append(key).append(multiLang ? " NVARCHAR(" : " VARCHAR(").append(f.getInt("fieldlength")).append(')');
		}
		// Item for the initstatus column that the main statement opens with.
		items.add(new ComboField("initstatus", "初始化状态", "initstatus"));
		DBRoute route = DBRoute.of("hmp");
		DB.execute(route, main + ")");
		// The _l table is created only when some field is multi-language.
		if (lang.length() > 0) {
			DB.execute(route, "CREATE TABLE " + table + "_l (id BIGINT, localeid VARCHAR(20)" + lang + ")");
		}
		// Metadata is saved after the tables, so a failed CREATE leaves no metadata registered.
		MetadataDao.save(new MainEntityType(number, table), items);
	}
}
