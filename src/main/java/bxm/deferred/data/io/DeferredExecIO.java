/*
 * Carries the data for one deferred-processing execution: domain, deferred ID, business date, node
 * number, processing code, parallel slot, target table and column, and a start/end/processing
 * sequence range. Every field pairs a value with an isSet flag that its public setter raises, so
 * code can tell an assigned value from a default. The field annotations and the XmlType propOrder
 * fix a field order and fixed-length layout, and predictMessageLength adds up those lengths. The
 * get/set pair gives name-based access to the same fields, and keys they do not know go to a
 * private side table.
 */
package bxm.deferred.data.io;

import bxm.omm.annotation.BxmOmm_Field;
import bxm.omm.exception.CloneFailedException;
import bxm.omm.predict.FieldInfo;
import bxm.omm.predict.Predictable;
import bxm.omm.root.IOmmObject;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * 후행실행 입/출력 클래스
 * 
 */
@XmlType(propOrder = {"domainId", "deferredId", "bizDt", "nodeNo", "deferredProcCd", "parllProcSeq", "targetTableNm", "targetColumnNm", "startSeq", "endSeq", "procSeq"}, name = "DeferredExecIO")
@XmlRootElement(name = "DeferredExecIO")
public class DeferredExecIO implements IOmmObject, Predictable, FieldInfo {
	
	private static final long serialVersionUID = -1443756366L;
	
	@XmlTransient
	public static final String OMM_DESCRIPTION = "";
	
	// Starts false and becomes true only through setDomainId or setIsSet_domainId, so it records
	// whether the field was ever assigned, not whether it holds a value. Every other field follows
	// the same flag pattern.
	@XmlTransient
	private boolean	isSet_domainId = false;
	protected boolean isSet_domainId() {
		return isSet_domainId;
	}
	protected void setIsSet_domainId(boolean value) {
		isSet_domainId = value;
	}

	// Declares the fixed layout of this field (left-aligned, 10 characters); predictMessageLength
	// adds the same 10, so a length change here must also be made there.
	@BxmOmm_Field(
		referenceType = "reference",
		description = "도메인아이디",
		formatType = "",
		format = "",
		align = "left",
		length = 10,
		decimal = 0,
		arrayReference = "",
		fill = "",
		comment = "",
		validationRule = ""
			)
	private String domainId = null;

	public String getDomainId() {
		return domainId;
	}

	@JsonProperty("domainId")
	public void setDomainId(String domainId) {
		// The flag is raised even when domainId is null, so an explicit null still counts as set.
		isSet_domainId = true;
		this.domainId = domainId;
	}
	@XmlTransient
	private boolean	isSet_deferredId = false;
	protected boolean isSet_deferredId() {
		return isSet_deferredId;
	}
	protected void setIsSet_deferredId(boolean value) {
		isSet_deferredId = value;
	}

	@BxmOmm_Field(
		referenceType = "reference",
		description = "후행ID",
		formatType = "",
		format = "",
		align = "left",
		length = 20,
		decimal = 0,
		arrayReference = "",
		fill = "",
		comment = "",
		validationRule = ""
			)
	private String deferredId = null;

	public String getDeferredId() {
		return deferredId;
	}

	@JsonProperty("deferredId")
	public void setDeferredId(String deferredId) {
		isSet_deferredId = true;
		this.deferredId = deferredId;
	}
	@XmlTransient
	private boolean	isSet_bizDt = false;
	protected boolean isSet_bizDt() {
		return isSet_bizDt;
	}
	protected void setIsSet_bizDt(boolean value) {
		isSet_bizDt = value;
	}

	@BxmOmm_Field(
		referenceType = "reference",
		description = "영업일자",
		formatType = "",
		format = "",
		align = "left",
		length = 8,
		decimal = 0,
		arrayReference = "",
		fill = "",
		comment = "",
		validationRule = ""
			)
	private String bizDt = null;

	public String getBizDt() {
		return bizDt;
	}

	@JsonProperty("bizDt")
	public void setBizDt(String bizDt) {
		isSet_bizDt = true;
		this.bizDt = bizDt;
	}
	@XmlTransient
	private boolean	isSet_nodeNo = false;
	protected boolean isSet_nodeNo() {
		return isSet_nodeNo;
	}
	protected void setIsSet_nodeNo(boolean value) {
		isSet_nodeNo = value;
	}

	// Right-aligned, 2 digits in the fixed layout.
	@BxmOmm_Field(
		referenceType = "reference",
		description = "노드번호",
		formatType = "",
		format = "",
		align = "right",
		length = 2,
		decimal = 0,
		arrayReference = "",
		fill = "",
		comment = "",
		validationRule = ""
			)
	private Integer nodeNo = 0;

	public Integer getNodeNo() {
		return nodeNo;
	}

	@JsonProperty("nodeNo")
	public void setNodeNo(Integer nodeNo) {
		isSet_nodeNo = true;
		this.nodeNo = nodeNo;
	}
	@XmlTransient
	private boolean	isSet_deferredProcCd = false;
	protected boolean isSet_deferredProcCd() {
		return isSet_deferredProcCd;
	}
	protected void setIsSet_deferredProcCd(boolean value) {
		isSet_deferredProcCd = value;
	}

	@BxmOmm_Field(
		referenceType = "reference",
		description = "후행처리코드",
		formatType = "",
		format = "",
		align = "left",
		length = 1,
		decimal = 0,
		arrayReference = "",
		fill = "",
		comment = "",
		validationRule = ""
			)
	private String deferredProcCd = null;

	public String getDeferredProcCd() {
		return deferredProcCd;
	}

	@JsonProperty("deferredProcCd")
	public void setDeferredProcCd(String deferredProcCd) {
		isSet_deferredProcCd = true;
		this.deferredProcCd = deferredProcCd;
	}
	@XmlTransient
	private boolean	isSet_parllProcSeq = false;
	protected boolean isSet_parllProcSeq() {
		return isSet_parllProcSeq;
	}
	protected void setIsSet_parllProcSeq(boolean value) {
		isSet_parllProcSeq = value;
	}

	// Four right-aligned digits; like nodeNo it defaults to 0 rather than null.
	@BxmOmm_Field(
		referenceType = "reference",
		description = "병렬처리일련번호",
		formatType = "",
		format = "",
		align = "right",
		length = 4,
		decimal = 0,
		arrayReference = "",
		fill = "",
		comment = "",
		validationRule = ""
			)
	private Integer parllProcSeq = 0;

	public Integer getParllProcSeq() {
		return parllProcSeq;
	}

	@JsonProperty("parllProcSeq")
	public void setParllProcSeq(Integer parllProcSeq) {
		isSet_parllProcSeq = true;
		this.parllProcSeq = parllProcSeq;
	}
	@XmlTransient
	private boolean	isSet_targetTableNm = false;
	protected boolean isSet_targetTableNm() {
		return isSet_targetTableNm;
	}
	protected void setIsSet_targetTableNm(boolean value) {
		isSet_targetTableNm = value;
	}

	@BxmOmm_Field(
		referenceType = "reference",
		description = "대상테이블명",
		formatType = "",
		format = "",
		align = "left",
		length = 100,
		decimal = 0,
		arrayReference = "",
		fill = "",
		comment = "",
		validationRule = ""
			)
	private String targetTableNm = null;

	public String getTargetTableNm() {
		return targetTableNm;
	}

	@JsonProperty("targetTableNm")
	public void setTargetTableNm(String targetTableNm) {
		isSet_targetTableNm = true;
		this.targetTableNm = targetTableNm;
	}
	@XmlTransient
	private boolean	isSet_targetColumnNm = false;
	protected boolean isSet_targetColumnNm() {
		return isSet_targetColumnNm;
	}
	protected void setIsSet_targetColumnNm(boolean value) {
		isSet_targetColumnNm = value;
	}

	@BxmOmm_Field(
		referenceType = "reference",
		description = "대상컬럼명",
		formatType = "",
		format = "",
		align = "left",
		length = 100,
		decimal = 0,
		arrayReference = "",
		fill = "",
		comment = "",
		validationRule = ""
			)
	private String targetColumnNm = null;

	public String getTargetColumnNm() {
		return targetColumnNm;
	}

	@JsonProperty("targetColumnNm")
	public void setTargetColumnNm(String targetColumnNm) {
		isSet_targetColumnNm = true;
		this.targetColumnNm = targetColumnNm;
	}
	@XmlTransient
	private boolean	isSet_startSeq = false;
	protected boolean isSet_startSeq() {
		return isSet_startSeq;
	}
	protected void setIsSet_startSeq(boolean value) {
		isSet_startSeq = value;
	}

	// startSeq, endSeq and procSeq each take 18 right-aligned digits and default to 0L, so an
	// unset range reads as 0..0.
	@BxmOmm_Field(
		referenceType = "reference",
		description = "시작일련번호",
		formatType = "",
		format = "",
		align = "right",
		length = 18,
		decimal = 0,
		arrayReference = "",
		fill = "",
		comment = "",
		validationRule = ""
			)
	private Long startSeq = 0L;

	public Long getStartSeq() {
		return startSeq;
	}

	@JsonProperty("startSeq")
	public void setStartSeq(Long startSeq) {
		isSet_startSeq = true;
		this.startSeq = startSeq;
	}
	@XmlTransient
	private boolean	isSet_endSeq = false;
	protected boolean isSet_endSeq() {
		return isSet_endSeq;
	}
	protected void setIsSet_endSeq(boolean value) {
		isSet_endSeq = value;
	}

	@BxmOmm_Field(
		referenceType = "reference",
		description = "종료일련번호",
		formatType = "",
		format = "",
		align = "right",
		length = 18,
		decimal = 0,
		arrayReference = "",
		fill = "",
		comment = "",
		validationRule = ""
			)
	private Long endSeq = 0L;

	public Long getEndSeq() {
		return endSeq;
	}

	@JsonProperty("endSeq")
	public void setEndSeq(Long endSeq) {
		isSet_endSeq = true;
		this.endSeq = endSeq;
	}
	@XmlTransient
	private boolean	isSet_procSeq = false;
	protected boolean isSet_procSeq() {
		return isSet_procSeq;
	}
	protected void setIsSet_procSeq(boolean value) {
		isSet_procSeq = value;
	}

	@BxmOmm_Field(
		referenceType = "reference",
		description = "처리일련번호",
		formatType = "",
		format = "",
		align = "right",
		length = 18,
		decimal = 0,
		arrayReference = "",
		fill = "",
		comment = "",
		validationRule = ""
			)
	private Long procSeq = 0L;

	public Long getProcSeq() {
		return procSeq;
	}

	@JsonProperty("procSeq")
	public void setProcSeq(Long procSeq) {
		isSet_procSeq = true;
		this.procSeq = procSeq;
	}

	/**
	 * object 복사
	 * 
	 * @return 복사된 객체
	 */
	public DeferredExecIO clone() {
		// super.clone() already copies every field reference and the primitive isSet flags, so the
		// copy keeps both the values and the assigned-or-not state of the original.
		try {
			DeferredExecIO object = (DeferredExecIO) super.clone();
			// Both branches assign the same reference the shallow copy already holds; String,
			// Integer and Long are immutable, so sharing them between the copies is harmless. The
			// htDynamicVariable table is not rebuilt here, so the clone and the original share one
			// table.
			if(domainId == null) {
				object.domainId = null;
			} else {
				object.domainId = domainId;
			}
			if(deferredId == null) {
				object.deferredId = null;
			} else {
				object.deferredId = deferredId;
			}
			if(bizDt == null) {
				object.bizDt = null;
			} else {
				object.bizDt = bizDt;
			}
			if(nodeNo == null) {
				object.nodeNo = null;
			} else {
				object.nodeNo = nodeNo;
			}
			if(deferredProcCd == null) {
				object.deferredProcCd = null;
			} else {
				object.deferredProcCd = deferredProcCd;
			}
			if(parllProcSeq == null) {
				object.parllProcSeq = null;
			} else {
				object.parllProcSeq = parllProcSeq;
			}
			if(targetTableNm == null) {
				object.targetTableNm = null;
			} else {
				object.targetTableNm = targetTableNm;
			}
			if(targetColumnNm == null) {
				object.targetColumnNm = null;
			} else {
				object.targetColumnNm = targetColumnNm;
			}
			if(startSeq == null) {
				object.startSeq = null;
			} else {
				object.startSeq = startSeq;
			}
			if(endSeq == null) {
				object.endSeq = null;
			} else {
				object.endSeq = endSeq;
			}
			if(procSeq == null) {
				object.procSeq = null;
			} else {
				object.procSeq = procSeq;
			}
			return object;
		} catch(Exception e) {
			throw new CloneFailedException(e);
		}
	}

	@Override
	public int hashCode() {
		// Folds the eleven field values in declaration order with the usual 31 multiplier,
		// counting null as 0. The isSet flags and htDynamicVariable are left out, matching equals,
		// so equal objects always give equal hashes.
		final int prime = 31;
		int result = 1;
		
		result = prime * result + (domainId == null ? 0 : domainId.hashCode());
		result = prime * result + (deferredId == null ? 0 : deferredId.hashCode());
		result = prime * result + (bizDt == null ? 0 : bizDt.hashCode());
		result = prime * result + (nodeNo == null ? 0 : nodeNo.hashCode());
		result = prime * result + (deferredProcCd == null ? 0 : deferredProcCd.hashCode());
		result = prime * result + (parllProcSeq == null ? 0 : parllProcSeq.hashCode());
		result = prime * result + (targetTableNm == null ? 0 : targetTableNm.hashCode());
		result = prime * result + (targetColumnNm == null ? 0 : targetColumnNm.hashCode());
		result = prime * result + (startSeq == null ? 0 : startSeq.hashCode());
		result = prime * result + (endSeq == null ? 0 : endSeq.hashCode());
		result = prime * result + (procSeq == null ? 0 : procSeq.hashCode());
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison, so an instance of a subclass never equals a DeferredExecIO even
		// with identical fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		DeferredExecIO other = (DeferredExecIO) obj;
		
		// Each field comparison treats two nulls as equal and returns false at the first mismatch;
		// the remaining fields follow the same shape.
		if(domainId == null) {
			if(other.domainId != null) {
				return false;
			}
		} else if(!domainId.equals(other.domainId)) {
			return false;
		}
		
		if(deferredId == null) {
			if(other.deferredId != null) {
				return false;
			}
		} else if(!deferredId.equals(other.deferredId)) {
			return false;
		}
		
		if(bizDt == null) {
			if(other.bizDt != null) {
				return false;
			}
		} else if(!bizDt.equals(other.bizDt)) {
			return false;
		}
		
		if(nodeNo == null) {
			if(other.nodeNo != null) {
				return false;
			}
		} else if(!nodeNo.equals(other.nodeNo)) {
			return false;
		}
		
		if(deferredProcCd == null) {
			if(other.deferredProcCd != null) {
				return false;
			}
		} else if(!deferredProcCd.equals(other.deferredProcCd)) {
			return false;
		}
		
		if(parllProcSeq == null) {
			if(other.parllProcSeq != null) {
				return false;
			}
		} else if(!parllProcSeq.equals(other.parllProcSeq)) {
			return false;
		}
		
		if(targetTableNm == null) {
			if(other.targetTableNm != null) {
				return false;
			}
		} else if(!targetTableNm.equals(other.targetTableNm)) {
			return false;
		}
		
		if(targetColumnNm == null) {
			if(other.targetColumnNm != null) {
				return false;
			}
		} else if(!targetColumnNm.equals(other.targetColumnNm)) {
			return false;
		}
		
		if(startSeq == null) {
			if(other.startSeq != null) {
				return false;
			}
		} else if(!startSeq.equals(other.startSeq)) {
			return false;
		}
		
		if(endSeq == null) {
			if(other.endSeq != null) {
				return false;
			}
		} else if(!endSeq.equals(other.endSeq)) {
			return false;
		}
		
		if(procSeq == null) {
			if(other.procSeq != null) {
				return false;
			}
		} else if(!procSeq.equals(other.procSeq)) {
			return false;
		}
		
		return true;
	}

	/**
	 * Object자신의 값을 String으로 표현
	 * 
	 * @return 문자열
	 */
	public String toString() {
		// Prints one tab-indented "name: value" line per field, writing the text null for null
		// values. The header line starts with a newline, so the text begins on a fresh line when
		// appended to a log message.
		StringBuilder sb = new StringBuilder();
		sb.append("\n[bxm.deferred.data.io.DeferredExecIO:\n");

		sb.append("\tdomainId: ");
		sb.append((domainId == null) ? "null" : getDomainId());
		sb.append("\n");
		sb.append("\tdeferredId: ");
		sb.append((deferredId == null) ? "null" : getDeferredId());
		sb.append("\n");
		sb.append("\tbizDt: ");
		sb.append((bizDt == null) ? "null" : getBizDt());
		sb.append("\n");
		sb.append("\tnodeNo: ");
		sb.append((nodeNo == null) ? "null" : getNodeNo());
		sb.append("\n");
		sb.append("\tdeferredProcCd: ");
		sb.append((deferredProcCd == null) ? "null" : getDeferredProcCd());
		sb.append("\n");
		sb.append("\tparllProcSeq: ");
		sb.append((parllProcSeq == null) ? "null" : getParllProcSeq());
		sb.append("\n");
		sb.append("\ttargetTableNm: ");
		sb.append((targetTableNm == null) ? "null" : getTargetTableNm());
		sb.append("\n");
		sb.append("\ttargetColumnNm: ");
		sb.append((targetColumnNm == null) ? "null" : getTargetColumnNm());
		sb.append("\n");
		sb.append("\tstartSeq: ");
		sb.append((startSeq == null) ? "null" : getStartSeq());
		sb.append("\n");
		sb.append("\tendSeq: ");
		sb.append((endSeq == null) ? "null" : getEndSeq());
		sb.append("\n");
		sb.append("\tprocSeq: ");
		sb.append((procSeq == null) ? "null" : getProcSeq());
		sb.append("\n");
		sb.append("]\n");
		return sb.toString();
	}

	@Override
	public long predictMessageLength() {
		// Returns the sum of the annotated field lengths, always 299 whatever the contents:
		// 10+20+8+2+1+4 = 45, plus 100+100 = 245, plus 18+18+18 = 299.
		long messageLen = 0;
		
		messageLen = messageLen + 10;
		messageLen = messageLen + 20;
		messageLen = messageLen + 8;
		messageLen = messageLen + 2;
		messageLen = messageLen + 1;
		messageLen = messageLen + 4;
		messageLen = messageLen + 100;
		messageLen = messageLen + 100;
		messageLen = messageLen + 18;
		messageLen = messageLen + 18;
		messageLen = messageLen + 18;
		
		return messageLen;
	}

	@JsonIgnore
	public List<String> getFieldNames() {
		// Builds a new list on every call, in the same order as the fields and the XmlType
		// propOrder; callers may modify it freely.
		List<String> fieldNames = new ArrayList<String>();

		fieldNames.add("domainId");
		fieldNames.add("deferredId");
		fieldNames.add("bizDt");
		fieldNames.add("nodeNo");
		fieldNames.add("deferredProcCd");
		fieldNames.add("parllProcSeq");
		fieldNames.add("targetTableNm");
		fieldNames.add("targetColumnNm");
		fieldNames.add("startSeq");
		fieldNames.add("endSeq");
		fieldNames.add("procSeq");

		return fieldNames;
	}

	@JsonIgnore
	public Map<String, Object> getFieldValues() {
		// Reads each value through get(), so the keys match getFieldNames. HashMap does not keep
		// that order, and null values are stored under their key.
		Map<String, Object> fieldValueMap = new HashMap<String, Object>();

		fieldValueMap.put("domainId", get("domainId"));
		fieldValueMap.put("deferredId", get("deferredId"));
		fieldValueMap.put("bizDt", get("bizDt"));
		fieldValueMap.put("nodeNo", get("nodeNo"));
		fieldValueMap.put("deferredProcCd", get("deferredProcCd"));
		fieldValueMap.put("parllProcSeq", get("parllProcSeq"));
		fieldValueMap.put("targetTableNm", get("targetTableNm"));
		fieldValueMap.put("targetColumnNm", get("targetColumnNm"));
		fieldValueMap.put("startSeq", get("startSeq"));
		fieldValueMap.put("endSeq", get("endSeq"));
		fieldValueMap.put("procSeq", get("procSeq"));

		return fieldValueMap;
	}

	// Holds values for keys that match no declared field. It is excluded from XML and JSON binding
	// and from equals, hashCode and toString.
	@XmlTransient
	@JsonIgnore
	private Hashtable<String, Object> htDynamicVariable = new Hashtable<String, Object>();
	
	public Object get(String key) {
		// Dispatches on the key's String.hashCode against the hash of each field name shown in the
		// case comments. A null key throws NullPointerException here.
		switch (key.hashCode()) {
			case 1129430271: //domainId
				return getDomainId();
			case -147090086: //deferredId
				return getDeferredId();
			case 93752579: //bizDt
				return getBizDt();
			case -1040171165: //nodeNo
				return getNodeNo();
			case 659062550: //deferredProcCd
				return getDeferredProcCd();
			case 1102555144: //parllProcSeq
				return getParllProcSeq();
			case 751041372: //targetTableNm
				return getTargetTableNm();
			case 2079462502: //targetColumnNm
				return getTargetColumnNm();
			case 1316785309: //startSeq
				return getStartSeq();
			case -1298773628: //endSeq
				return getEndSeq();
			case -309536471: //procSeq
				return getProcSeq();
			default:
				{
					if (htDynamicVariable.containsKey(key)) {
						return htDynamicVariable.get(key);
					}
					
					return null;
				}
		}
	}

	public void set(String key, Object value) {
		// Uses the same hash dispatch as get(), then calls the typed setter, so name-based writes
		// also raise the isSet flag.
		switch (key.hashCode()) {
			case 1129430271: //domainId
				setDomainId((String)value);
				break;
			case -147090086: //deferredId
				setDeferredId((String)value);
				break;
			case 93752579: //bizDt
				setBizDt((String)value);
				break;
			case -1040171165: //nodeNo
				// The value must already be an Integer (Long for the sequence fields), or the cast
				// throws ClassCastException; a null passes the cast and stores null.
				setNodeNo((Integer)value);
				break;
			case 659062550: //deferredProcCd
				setDeferredProcCd((String)value);
				break;
			case 1102555144: //parllProcSeq
				setParllProcSeq((Integer)value);
				break;
			case 751041372: //targetTableNm
				setTargetTableNm((String)value);
				break;
			case 2079462502: //targetColumnNm
				setTargetColumnNm((String)value);
				break;
			case 1316785309: //startSeq
				setStartSeq((Long)value);
				break;
			case -1298773628: //endSeq
				setEndSeq((Long)value);
				break;
			case -309536471: //procSeq
				setProcSeq((Long)value);
				break;
			default:
				{
					// Unknown keys go into the side table. Hashtable rejects null values, so set()
					// with an unknown key and a null value throws NullPointerException.
					htDynamicVariable.put(key, value);
				}
		}
	}
}
