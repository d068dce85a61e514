/*
 * Decides whether a password meets the composition rules. On the first broken rule it appends one
 * "%%Error" message to the caller's buffer and returns false. Three passes run in order: no
 * character may equal the one before it; the password must hold a digit, an upper-case letter, a
 * lower-case letter and an ASCII punctuation mark; and no run of three ascending consecutive code
 * points within one class may appear.
 */
package no.dravivio.im.vines.security;

public class PwdCheckUtil {

	/* Use this when the user enters the password to find out whether the password is valid or not */
	public static boolean checkPWDValid(char[] password,StringBuffer err)
	{       
		// Hopefully the password is valid:
		boolean rc = true;

		if(null == password)
		{
			return rc;
		}

		int pwd_len = password.length;

		char prev_char='\0';
		char next_char;

		for(int i = 0; i < pwd_len; i++)
		{
			next_char = password[i];
			if(prev_char  == next_char)
			{
				err.append("%%Error: Password - No 2 consecutive characters should be same." );
				rc = false;
				return rc;
			}
			else
				prev_char = next_char;                         
		}

		int number;
		int upper;
		int lower;
		int spcl_char;

		number = 0;
		upper = 0;
		lower = 0;
		spcl_char = 0;

		// Each character sets at most one flag, so a character such as a space counts toward no
		// class but does not fail the password either.
		for(int i = 0; i < pwd_len; i++)
		{
			if (Character.isDigit(password[i])) 
			{
				number = 1;
			}
			else if (Character.isUpperCase(password[i])) 
			{
				upper = 1;
			}
			else if (Character.isLowerCase(password[i])) 
			{
				lower = 1;
			}
			else if(Character.toString(password[i]).matches("\\p{Punct}"))
			{
				spcl_char = 1;
			}
		}

		// Each flag is 0 or 1, so the sum reaches 4 only when all four classes occur.
		if ((number + upper + lower + spcl_char) < 4)
		{
			err.append("%%Error: Weak password\n It must contain at least 1 character from the following 4 character classes" +
					"a-z, A-Z, 0-9, special char.\n" );
			rc = false;
			return rc;
		}

		char first = '\0';
		char second = '\0';
		char third = '\0';

		// Example: in "Xy1abc!" the window 'a','b','c' rises by one each step and is all lower
		// case, so it fails. "cba" or "89:" pass, because only ascending runs inside a single
		// class count.
		for(int i = 0; i < (pwd_len - 2); i++)
		{
			first = password[i];
			second = password[i+1];
			third = password[i+2];

			if (((second == (first + 1)) && 
					(third == (second + 1)))) 
			{
				if (Character.isDigit(first) &&
						Character.isDigit(second) &&
						Character.isDigit(third)) 
				{
					err.append("%%Error: Pwd - 3 successive num characters are not allowed \n" );
					rc = false;
					return rc;
				}

				if (Character.isUpperCase(first) && 
						Character.isUpperCase(second) &&
						Character.isUpperCase(third)) 
				{
					err.append("%%Error: Pwd - 3 successive upper alpha characters are not allowed \n" );
					rc = false;
					return rc;
				}

				if (Character.isLowerCase(first) &&
						Character.isLowerCase(second) &&
						Character.isLowerCase(third)) 
				{
					err.append("%%Error: Pwd - 3 successive lower alpha characters are not allowed \n" );
					rc = false;
					return rc;
				}
			}
		}

		return rc;

	}
}
