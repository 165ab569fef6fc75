/*
 * Carries a Boolean exist flag and Long startSeq and endSeq values, and is what
 * DeferredTargetTableReader.readTableInfo returns. Each typed setter also raises a matching isSet
 * flag, so an explicit assignment can be told apart from the false, 0 and 0 defaults. The
 * string-keyed get and set route known keys, matched by String.hashCode, to those same typed
 * accessors and keep any other key in a per-object dynamic table. getFieldNames, getFieldValues
 * and predictMessageLength describe a fixed three-field layout sized 5, 15 and 15, as in the field
 * annotations.
 */
package bxm.deferred.processor.biz;

import bxm.omm.annotation.BxmOmm_Field;
import bxm.omm.predict.FieldInfo;
import bxm.omm.predict.Predictable;
import bxm.omm.root.IOmmObject;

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
 * <PRE>
 * 1. ClassName	: DeferredServiceExecInfo.java
 * 2. FileName	: DeferredServiceExecInfo.java
 * 3. Package	: bxm.deferred.processor.biz
 * 4. Comment	: 연기서비스에 대한 실행 결과를 담는 오브젝트
 * </PRE>
 */
@XmlType( propOrder = { "exist", "startSeq", "endSeq" }, name = "DeferredServiceExecInfo" )
@XmlRootElement( name = "DeferredServiceExecInfo" )
public class DeferredServiceExecInfo implements IOmmObject, Predictable, FieldInfo {
	/**
	 * Object Message SerialUID
	 * @see IOmmObject
	 */
	private static final long serialVersionUID = 201846374L;

	/**
	 * @see IOmmObject
	 */
	@XmlTransient
	public static final String OMM_DESCRIPTION = "DeferredServiceExecInfo";

	// Only setExist, called directly or through set, turns this on; setIsSet_exist can clear it
	// again without touching the value.
	@XmlTransient
	private boolean isSet_exist = false;

	protected boolean isSet_exist() {
		return this.isSet_exist;
	}

	protected void setIsSet_exist(boolean _isSet) {
		this.isSet_exist = _isSet;
	}

	/**
	 * <pre>
	 * attribute
	 * referenceType : reference
	 * description : 존재
	 * dataType : BOOLEAN
	 * dataLength : 5
	 * dataAlign : left
	 * dataDecimal : 0
	 * </pre>
	 */
	@BxmOmm_Field(referenceType = "reference", description = "존재", formatType = "", format = "", align = "left", length = 5, decimal = 0, arrayReference = "", fill = "")
	private Boolean exist = false;

	public Boolean isExist() {
		return this.exist;
	}

	// A null argument still counts as set and replaces the false default; JSON binding through
	// this annotated setter raises the flag too.
	@JsonProperty(
		"exist"
	)
	public void setExist(Boolean _value) {
		isSet_exist = true;
		this.exist = _value;
	}

	@XmlTransient
	private boolean isSet_startSeq = false;

	protected boolean isSet_startSeq() {
		return this.isSet_startSeq;
	}

	protected void setIsSet_startSeq(boolean _isSet) {
		this.isSet_startSeq = _isSet;
	}

	/**
	 * <pre>
	 * attribute
	 * referenceType : reference
	 * description : 시작일련번호
	 * dataType : LONG
	 * dataLength : 15
	 * dataAlign : right
	 * dataDecimal : 0
	 * </pre>
	 */
	@BxmOmm_Field(referenceType = "reference", description = "시작일련번호", formatType = "", format = "", align = "right", length = 15, decimal = 0, arrayReference = "", fill = "")
	private Long startSeq = 0L;

	public Long getStartSeq() {
		return this.startSeq;
	}

	@JsonProperty(
		"startSeq"
	)
	public void setStartSeq(Long _value) {
		isSet_startSeq = true;
		this.startSeq = (null == _value) ? null : (Long) _value;
	}

	@XmlTransient
	private boolean isSet_endSeq = false;

	protected boolean isSet_endSeq() {
		return this.isSet_endSeq;
	}

	protected void setIsSet_endSeq(boolean _isSet) {
		this.isSet_endSeq = _isSet;
	}

	/**
	 * <pre>
	 * attribute
	 * referenceType : reference
	 * description : 종료일련번호
	 * dataType : LONG
	 * dataLength : 15
	 * dataAlign : right
	 * dataDecimal : 0
	 * </pre>
	 */
	@BxmOmm_Field(referenceType = "reference", description = "종료일련번호", formatType = "", format = "", align = "right", length = 15, decimal = 0, arrayReference = "", fill = "")
	private Long endSeq = 0L;

	public Long getEndSeq() {
		return this.endSeq;
	}

	@JsonProperty(
		"endSeq"
	)
	public void setEndSeq(Long _value) {
		isSet_endSeq = true;
		this.endSeq = (null == _value) ? null : (Long) _value;
	}

	// Object.clone copies every field, including the isSet flags and the htDynamicVariable
	// reference, so the clone shares one dynamic table with its source; the three value fields are
	// immutable wrappers, so sharing them needs no deeper copy.
	public Object clone() throws CloneNotSupportedException {
		DeferredServiceExecInfo _object = (DeferredServiceExecInfo) super.clone();

		if (this.exist == null) {
			_object.exist = null;
		} else {
			_object.exist = this.exist;
		}

		if (this.startSeq == null) {
			_object.startSeq = null;
		} else {
			_object.startSeq = this.startSeq;
		}

		if (this.endSeq == null) {
			_object.endSeq = null;
		} else {
			_object.endSeq = this.endSeq;
		}

		return _object;
	}

	// Only the three values feed the hash; with all three null the result is ((1*31)*31)*31 =
	// 29791.
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.exist == null ? 0 : this.exist.hashCode());
		result = prime * result + (this.startSeq == null ? 0 : this.startSeq.hashCode());
		result = prime * result + (this.endSeq == null ? 0 : this.endSeq.hashCode());
		return result;
	}

	// Needs the exact runtime class and compares the same three values as hashCode; isSet flags
	// and dynamic variables are ignored, so a fresh object equals one after setExist(false),
	// setStartSeq(0L) and setEndSeq(0L).
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}

		DeferredServiceExecInfo other = (DeferredServiceExecInfo) obj;
		
		if (this.exist == null) {
			if (other.exist != null) {
				return false;
			}
		}
		else if (!this.exist.equals(other.exist)) {
			return false;
		}

		if (this.startSeq == null) {
			if (other.startSeq != null) {
				return false;
			}
		}
		else if (!this.startSeq.equals(other.startSeq)) {
			return false;
		}
		
		if (this.endSeq == null) {
			if (other.endSeq != null) {
				return false;
			}
		}
		else if (!this.endSeq.equals(other.endSeq)) {
			return false;
		}
		
		return true;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\n[bxm.deferred.biz.processor.DeferredServiceExecInfo:\n");
		sb.append("\texist: ");
		sb.append((exist == null) ? "null" : isExist());
		sb.append("\n");

		sb.append("\tstartSeq: ");
		sb.append((startSeq == null) ? "null" : getStartSeq());
		sb.append("\n");

		sb.append("\tendSeq: ");
		sb.append((endSeq == null) ? "null" : getEndSeq());
		sb.append("\n");

		sb.append("]\n");
		return sb.toString();
	}

	// Fixed at 5 + 15 + 15 = 35 whatever the current values, including nulls.
	public long predictMessageLength() {
		long messageLen = 0;
		messageLen += 5;
		messageLen += 15;
		messageLen += 15;
		return messageLen;
	}

	public List<String> getFieldNames() {
		List<String> fieldNames = new ArrayList<String>();
		fieldNames.add("exist");
		fieldNames.add("startSeq");
		fieldNames.add("endSeq");
		return fieldNames;
	}

	// Reads through get, so any name added here needs a matching case in get, or this throws
	// IllegalArgumentException.
	public Map<String, Object> getFieldValues() {
		Map<String, Object> fieldValueMap = new HashMap<String, Object>();
		fieldValueMap.put("exist", get("exist"));
		fieldValueMap.put("startSeq", get("startSeq"));
		fieldValueMap.put("endSeq", get("endSeq"));
		return fieldValueMap;
	}

	private void setStart_seq(Long startSeq) {
		this.setStartSeq(startSeq);
	}

	private Long getStart_seq() {
		return this.getStartSeq();
	}

	private void setEnd_seq(Long endSeq) {
		this.setEndSeq(endSeq);
	}

	private Long getEnd_seq() {
		return this.getEndSeq();
	}

	@XmlTransient
	private Hashtable<String, Object> htDynamicVariable = new Hashtable<String, Object>();

	// A null key throws NullPointerException at key.hashCode(); a hash matching a case returns the
	// field through its typed getter, and startSeq and endSeq each answer to two different keys.
	public Object get(String key) throws IllegalArgumentException {
		// keys are matched by String.hashCode()
		switch(key.hashCode()) {
		
		case 96955127:
			return isExist();
		case -2128957694:
		case 1316785309:
			return getStartSeq();
		case -1298773628:
		case -1606906117:
			return getEndSeq();
		
		default:
			// Other keys must have been stored earlier by set; an unknown key throws instead of
			// returning null.
			if (this.htDynamicVariable.containsKey(key)) {
				return htDynamicVariable.get(key);
			}
			throw new IllegalArgumentException("Not found element : " + key);
		}
	}

	// Field keys go through the typed setters, so they raise the isSet flag, and a value of
	// another type fails with ClassCastException.
	public void set(String key, Object value) {
		// keys are matched by String.hashCode()
		switch(key.hashCode()) {
		
		case 96955127:
			setExist((Boolean) value);
			return;
		case -2128957694:
		case 1316785309:
			setStartSeq((Long) value);
			return;
		case -1298773628:
		case -1606906117:
			setEndSeq((Long) value);
			return;
			
		default:
			// Any unmatched key is stored or overwritten here without error; Hashtable throws
			// NullPointerException for a null value.
			this.htDynamicVariable.put(key, value);
		}
	}

	
}
