package kd.hrmp.hric.bussiness.domain.init;

import java.util.List;
import java.util.Map;

public interface IInitTemplateDomainService {
	/** Mid table number to generate key of the templates' fields. */
	Map<String, String> getGenerateFieldTemplateKey(List<Long> templateIds);
}
