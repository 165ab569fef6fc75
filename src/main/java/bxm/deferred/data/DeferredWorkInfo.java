/*
 * Holds one work record for a deferredId, bizDt and nodeNo: a startSeq/endSeq pair, an endYn flag
 * and a modify timestamp, each set and read through plain accessors. Nothing ties the fields
 * together, so startSeq is not checked against endSeq and endYn is not derived from them. clone
 * copies the fields, and toString prints them in declaration order.
 */
package bxm.deferred.data;

public class DeferredWorkInfo implements IDeferredWorkInfo
{
	private String deferredId;
	private String bizDt;
	private int nodeNo;
	/**
	 * The sequences are long, so they can exceed the int range; both are 0 when never set.
	 */
	private long startSeq;
	private long endSeq;
	private boolean endYn;
	private String modifyDttm;

	@Override
	public String getDeferredId()
	{
		return deferredId;
	}

	@Override
	public void setDeferredId(String deferredId)
	{
		this.deferredId = deferredId;
	}

	@Override
	public String getBizDt()
	{
		return bizDt;
	}

	@Override
	public void setBizDt(String bizDt)
	{
		this.bizDt = bizDt;
	}

	@Override
	public int getNodeNo()
	{
		return nodeNo;
	}

	@Override
	public void setNodeNo(int nodeNo)
	{
		this.nodeNo = nodeNo;
	}

	@Override
	public long getStartSeq()
	{
		return startSeq;
	}

	@Override
	public void setStartSeq(long startSeq)
	{
		this.startSeq = startSeq;
	}

	@Override
	public long getEndSeq()
	{
		return endSeq;
	}

	@Override
	public void setEndSeq(long endSeq)
	{
		this.endSeq = endSeq;
	}

	@Override
	public String getModifyDttm()
	{
		return modifyDttm;
	}

	@Override
	public void setModifyDttm(String modifyDttm)
	{
		this.modifyDttm = modifyDttm;
	}

	@Override
	public boolean isEndYn()
	{
		return endYn;
	}

	@Override
	public void setEndYn(boolean endYn)
	{
		this.endYn = endYn;
	}

	@Override
	public IDeferredWorkInfo clone() throws CloneNotSupportedException
	{
		// The fields are only Strings and primitives, so the copy made by Object.clone stays
		// independent of the original under later setter calls.
		IDeferredWorkInfo returnValue = (IDeferredWorkInfo) super.clone();
		return returnValue;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("DeferredWorkInfo [deferredId=");
		builder.append(deferredId);
		builder.append(", bizDt=");
		builder.append(bizDt);
		builder.append(", nodeNo=");
		builder.append(nodeNo);
		builder.append(", startSeq=");
		builder.append(startSeq);
		builder.append(", endSeq=");
		builder.append(endSeq);
		builder.append(", endYn=");
		builder.append(endYn);
		builder.append(", modifyDttm=");
		builder.append(modifyDttm);
		builder.append("]");
		return builder.toString();
	}

}
