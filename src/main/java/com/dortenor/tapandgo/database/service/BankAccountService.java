/*
 * Stores and reads bank account records through a BankAccountDAOImpl, which the constructor
 * creates, passes to AbstractService and casts back from getDao. Each public method opens the DAO,
 * does one job and closes it again. Exceptions are logged, not thrown. The adding and listing
 * methods release the cursor and DAO through closeQuietly on failure and signal it with -1 or
 * null. Rows become entities in parseBankAccount, which reads columns by name.
 */
package com.dortenor.tapandgo.database.service;

import android.content.Context;
import android.database.Cursor;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.database.dao.BankAccountDAOImpl;
import com.dortenor.tapandgo.database.entity.BankAccountEntity;

import java.util.ArrayList;
import java.util.List;

public class BankAccountService extends AbstractService {

    private Context context;
    protected BankAccountDAOImpl bankAccountDAOImpl;

    public BankAccountService(Context context) {
        super(context, new BankAccountDAOImpl(context));
        this.context = context;
        // The cast holds because the DAO handed to super just above is a BankAccountDAOImpl.
        this.bankAccountDAOImpl = (BankAccountDAOImpl) this.getDao();
    }

    /**
     * Failures are only logged, so a caller cannot tell whether the row was deleted.
     */
    public void removeById(int id) {
        try {
            this.bankAccountDAOImpl.open();
            Log.i("testing", "BankAccountService, removeById, sendOnlineInfo was existing in DB");
            this.bankAccountDAOImpl.removeById(id);
            this.bankAccountDAOImpl.close();
        } catch (Exception e) {
            Log.e("testing", "BankAccountService, removeById, exception=", e);
        }
    }

    /**
     * Returns the value from the DAO's add, or -1 if opening, looking up, deleting or inserting
     * throws. A match needs both the account number and the save type, so the same number saved
     * under two save types gives two rows.
     */
    public long addBankAccountToDB(BankAccountEntity bankAccountEntity) {
        long result = -1;
        Cursor cursor = null;
        try {
            this.bankAccountDAOImpl.open();
            cursor = this.bankAccountDAOImpl.getBankAccountCursor();
            Log.d("testing", "addBankAccountToDB , BankAccountEntity accountNumber " + bankAccountEntity.getAccountNumber());

            // Replace any existing record with the same account number and save type
            BankAccountEntity ba = this.bankAccountDAOImpl.findOne(bankAccountEntity.getAccountNumber(),bankAccountEntity.getSaveType());
            if (ba != null) {
                this.bankAccountDAOImpl.removeById(ba.getId());
            }
            result = this.bankAccountDAOImpl.add(bankAccountEntity);
            cursor.close();
            this.bankAccountDAOImpl.close();
        } catch (Exception e) {
            Log.e("testing", "SendOnlineInfoService, addSendOnlineInfoToDB, exception=", e);
            closeQuietly(cursor);
        }
        return result;
    }


    /**
     * Returns only rows with the given save type. The list is empty when none match, but null when
     * any step throws, so callers must tell null apart from empty.
     */
    public List<BankAccountEntity> getBankAccountList(String saveType) {
        Log.d("testing", "BankAccountService, getBankAccountList");
        List<BankAccountEntity> bankAccountEntityList = new ArrayList<BankAccountEntity>();
        Cursor cursor = null;
        try {
            this.bankAccountDAOImpl.open();
            cursor = this.bankAccountDAOImpl.getBankAccountCursorBySaveType(saveType);

            Log.d("testing", "BankAccountService, getBankAccountList,  cursor count " + cursor.getCount());

            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs and the empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                BankAccountEntity cl = parseBankAccount(cursor);
                bankAccountEntityList.add(cl);
                cursor.moveToNext();
            }
            cursor.close();
            this.bankAccountDAOImpl.close();
        } catch (Exception e) {
            bankAccountEntityList = null;
            closeQuietly(cursor);
            Log.e("testing", "BankAccountService, getBankAccountList, exception=", e);
        }
        return bankAccountEntityList;
    }

    /**
     * Same walk as the filtered overload, but over every row the DAO's unfiltered cursor yields.
     * It also gives null rather than a partial list if parsing any row throws.
     */
    public List<BankAccountEntity> getBankAccountList() {
        Log.d("testing", "BankAccountService, getBankAccountList");
        List<BankAccountEntity> result = new ArrayList<BankAccountEntity>();
        Cursor cursor = null;
        try {
            this.bankAccountDAOImpl.open();
            cursor = this.bankAccountDAOImpl.getBankAccountCursor();

            Log.d("testing", "BankAccountService, getBankAccountList,  cursor count " + cursor.getCount());

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                BankAccountEntity cl = parseBankAccount(cursor);
                result.add(cl);
                cursor.moveToNext();
            }
            cursor.close();
            this.bankAccountDAOImpl.close();
        } catch (Exception e) {
            result = null;
            closeQuietly(cursor);
            Log.e("testing", "BankAccountService, getBankAccountList, exception=", e);
        }
        return result;
    }

    /**
     * Errors are only logged, so the table may still hold rows after a failed call.
     */
    public void removeAllRecords() {
        try {
            this.bankAccountDAOImpl.open();
            this.bankAccountDAOImpl.deleteAllRecords();
            this.bankAccountDAOImpl.close();
        } catch (Exception e) {
            Log.e("testing", "SendOnlineInfoService, removeAllRecords, exception=" + e.toString());
        }
    }


    /**
     * Columns are looked up by name with getColumnIndexOrThrow. A missing column throws
     * IllegalArgumentException, which the list methods catch and turn into a null result.
     */
    protected BankAccountEntity parseBankAccount(Cursor cursor) {
        Integer id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        String bankName = cursor.getString(cursor.getColumnIndexOrThrow("bankName"));
        String accountNum = cursor.getString(cursor.getColumnIndexOrThrow("accountNum"));
        String nickName = cursor.getString(cursor.getColumnIndexOrThrow("nickName"));
        String saveType = cursor.getString(cursor.getColumnIndexOrThrow("saveType"));
        return new BankAccountEntity(id, bankName, accountNum, nickName,saveType);
    }
}
