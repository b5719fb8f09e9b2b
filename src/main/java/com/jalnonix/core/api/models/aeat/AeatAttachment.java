/*
 * Wraps one source record (an expense, an invoice or an OCR item) with its list of AeatFile
 * objects, and tags which kind it holds with an int type code. Each constructor sets its own
 * record field and type and leaves the other two record fields null. Callers should branch on
 * getAttachmentType before choosing a getter.
 */
package com.jalnonix.core.api.models.aeat;

import com.jalnonix.core.api.models.expense.Expense;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.ocr.OCRItem;

import java.io.Serializable;
import java.util.List;

public class AeatAttachment implements Serializable {
	public final static int EXPENSE_ATTACHMENT = 0;
	public final static int INVOICE_ATTACHMENT = 1;
	public final static int OCR_ATTACHMENT = 2;

	private Expense expense;
	private Invoice invoice;
	private OCRItem ocrItem;
	private List<AeatFile> files;
	/**
	 * Holds one of the three constants above and is set only by the constructors, so it tells
	 * which of expense, invoice or ocrItem was assigned.
	 */
	private int attachmentType;
	
	public AeatAttachment(OCRItem ocr, List<AeatFile> files) {
		this.attachmentType = OCR_ATTACHMENT;
		this.ocrItem = ocr;
		this.files = files;
	}

	public int getAttachmentType() {
		return this.attachmentType;
	}
	
	public Expense getExpense() {return expense;}
	public List<AeatFile> getFiles() {return files;}
	public Invoice getInvoice() {return invoice;}
	public OCRItem getOcrItem() {return ocrItem;}
	
	public AeatAttachment(Expense e, List<AeatFile> files) {
		this.attachmentType = EXPENSE_ATTACHMENT;
		this.expense = e;
		this.files = files;
	}

	public AeatAttachment(Invoice i, List<AeatFile> files) {
		this.attachmentType = INVOICE_ATTACHMENT;
		this.invoice = i;
		this.files = files;		
	}

}
