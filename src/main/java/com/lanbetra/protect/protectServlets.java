/*
 * Redirects each GET or POST whose request URI is not listed in the "exclude" init parameter to
 * the "home" init parameter, falling back to the context root when "home" is unset; excluded URIs
 * get no output from this servlet.
 */
package com.lanbetra.protect;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class protectServlets extends HttpServlet {
     
     static final private String HOME ="home";
     static final private String EXCLUDE ="exclude";
     
     public void doGet (HttpServletRequest request, HttpServletResponse response) 
                        throws ServletException, IOException {
         
          if (!excluded(request.getRequestURI())){
               // redirect traffic to home page...
               String redirect = getInitParameter(HOME);
               if(null==redirect){
                   redirect = request.getContextPath()+"/";
               }
               response.sendRedirect(redirect);
          }
     }
     
     public void doPost (HttpServletRequest request, HttpServletResponse response) 
                          throws ServletException, IOException {
          // POST requests follow exactly the same redirect-or-skip logic as GET.
          doGet(request, response);
     }
     
     // checks the path against the comma-separated "exclude" init parameter
     private boolean excluded(String path) {
          // A null URI counts as not excluded, so it is redirected.
          if (path==null) return false;
          String exclude = null;
          if((exclude = getInitParameter(EXCLUDE))!= null){exclude+=",";}
            if(exclude == null) return false;
              
            // With the added leading and trailing commas, only whole entries match: exclude
            // "/a,/b" becomes ",/a,/b,", so "/b" matches but "/a/x" does not.
            return ((","+exclude).indexOf(","+path+",")>=0);
     }
     
}
